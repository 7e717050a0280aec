package com.priteren.smart.scales.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.priteren.core.utils.JsonUtils;
import com.priteren.core.log.Logger;
import com.priteren.smart.scales.task.Task;
import com.priteren.smart.scales.task.TaskExecutor;
import com.priteren.smart.scales.util.AppInfo;
import com.priteren.smart.scales.util.ByteUtils;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.priteren.smart.scales.db.DatabaseHelper;
import com.priteren.smart.scales.device.PacketBuilder;
import com.priteren.smart.scales.model.BaseDeviceDataRefrigerant;
import com.priteren.smart.scales.model.RefrigerantDetail;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SyncService extends Service {

    /**
     * Returned from every onStartCommand, START_NOT_STICKY means the system does not recreate the
     * service after killing it unless new start intents arrive.
     */
    private int startMode;
    private IBinder binder;
    private boolean allowRebind;
    protected DatabaseHelper dbHelper = null;

    @Override
    public void onCreate() {
        Logger.log("SyncService onCreate() called!");
        startMode = START_NOT_STICKY;
        allowRebind = true;
        binder = new LocalBinder();
        // OpenHelperManager counts getHelper calls, and the single releaseHelper in onDestroy
        // balances this one.
        if(dbHelper==null) {
            dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
    }

    /**
     * It has no methods, so a bound client gets a handle but no way to reach the service instance.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("SyncService onStartCommand() called!");
        // Network and database work runs off the main thread; every start command queues its own
        // sync pass on TaskExecutor's single thread, so a pass starts after the last one has
        // marked its records.
        new TaskExecutor().execute(new Task() {
            @Override
            public void run() {
                super.run();
                syncPendingData();
            }
        });
        return startMode;
    }

    /**
     * Does nothing without a network. Rows are chosen by status 0, and when the last login
     * succeeded and a login name is stored, only that user's rows are taken. A query error leaves
     * the list empty, so nothing is sent.
     */
    private void syncPendingData(){
        if (!AppInfo.isNetworkAvailable(getApplicationContext())) {
            Log.e("SyncService", "Network is not available!");
            return;
        } else {
            List<BaseDeviceDataRefrigerant> data = new ArrayList<>();
            String loginName = PreferenceUtils.getString(getApplicationContext(), "preference_last_loginname", "");
            boolean success = PreferenceUtils.getBoolean(getApplicationContext(), "preference_success_login", false);
            Log.i("SyncService", "query data... ");
            try {
                QueryBuilder<BaseDeviceDataRefrigerant, ?> builder = dbHelper.getDao(BaseDeviceDataRefrigerant.class).queryBuilder();
                // Rows come newest first by createTimeS, capped at 100. With 250 pending rows, one
                // pass sends the latest 100 and three successful passes are needed to drain them
                // all.
                builder.orderBy("createTimeS", false).limit(100L).offset(0L);
                if (success && !TextUtils.isEmpty(loginName)) {
                    builder.where().eq("status", 0).and().eq("loginName", loginName);
                } else {
                    builder.where().eq("status", 0);
                }
                // On SQLException, data stays the empty list created above.
                data = builder.query();
            } catch (SQLException e) {
                Logger.logError(e, e.getMessage());
            }

            Log.i("SyncService", "generate json data... ");
            if (data != null && data.size() > 0) {
                // This JSON is only logged; uploadData serializes its own wrapper object.
                String json = JsonUtils.toJson(data, new TypeToken<List<BaseDeviceDataRefrigerant>>() {
                }.getType());
                Log.i("SyncService", "query list result...");
                Logger.logJson(json);
                boolean uploaded = uploadData(data);
                if (uploaded) {
                    Log.i("SyncService", "do upload result success,and will update data... ");
                    // Rows are marked only after the server confirms, so after a failed or
                    // unanswered upload they stay at status 0 and are picked again on the next
                    // pass.
                    markUploaded(data);
                }
            } else {
                Log.i("SyncService", "generate json data end,size =0,end upload data. ");
            }
        }
    }

    /**
     * Collects the ids of the uploaded rows and runs one UPDATE setting status to 1 WHERE id IN
     * those ids, not one update per row. The caller passes only a non-empty list. The prepared
     * statement text is logged before it runs, and an SQLException is logged and leaves the rows
     * pending.
     */
    private void markUploaded(List<BaseDeviceDataRefrigerant> data){
        Log.i("SyncService", "updating Data... ");
        Iterator<BaseDeviceDataRefrigerant> iterator = data.iterator();
        List<Integer> ids = new ArrayList<>();
        BaseDeviceDataRefrigerant d = null;
        while (iterator.hasNext()) {
            d = iterator.next();
            ids.add(d.id);
        }
        Log.i("SyncService", ids.toString());
        try {
            Dao<BaseDeviceDataRefrigerant, Integer> dao = dbHelper.getDao(BaseDeviceDataRefrigerant.class);
            UpdateBuilder builder = dao.updateBuilder();
            builder.updateColumnValue("status", 1);
            Where where = builder.where();
            where.in("id", ids);
            builder.setWhere(where);
            PreparedUpdate preparedUpdate = builder.prepare();
            Logger.logMessage(preparedUpdate.getStatement());
            dao.update(preparedUpdate);
            Log.i("SyncService", "Data updated... ");
        } catch (SQLException e) {
            Logger.logError(e, e.getMessage());
        }
    }

    // Sends the records over a socket and returns whether the server answered resultCode "0"
    private boolean uploadData(List<BaseDeviceDataRefrigerant> list) {
        boolean postSuccess = false;
        String result = "";
        Log.i("SyncService", "do upload start.. ");
        // An empty list returns false without touching the network.
        if (list.size() <= 0) {
            Log.i("SyncService", "list size <= 0");
            return postSuccess;
        } else {
            // Without a network at this point, the method returns false before opening a socket.
            if (AppInfo.isNetworkAvailable(this)) {
                byte[] data = null;
                Socket socket = null;
                BufferedOutputStream bos = null;
                try {
                    socket = new Socket();
                    // Connecting waits at most 10 s, and after setSoTimeout each read waits at
                    // most 20 s before a SocketTimeoutException ends the attempt with false.
                    socket.connect(new InetSocketAddress("sync-server.example", 5188), 10000);
                    socket.setSoTimeout(20000);
                    Log.i("SyncService", "socket initialized...");
                    // The wrapper holds the item list, the stored last login name in its weight
                    // field and a fixed type tag. It is serialized to JSON and framed by
                    // PacketBuilder into the bytes written below.
                    RefrigerantDetail refrigerantDetail = new RefrigerantDetail();
                    refrigerantDetail.setItems(list);
                    refrigerantDetail.setWeight(PreferenceUtils.getString(getApplicationContext(), "preference_last_loginname", ""));
                    refrigerantDetail.setType("PRITEREN_BALANCE");
                    Log.i("SyncService", "rf data produced...");
                    String jsonStr = JsonUtils.toJson(refrigerantDetail, RefrigerantDetail.class);
                    Logger.logMessage(jsonStr);
                    data = PacketBuilder.buildPacket(jsonStr);
                    Log.i("SyncService", "start socket uploaded...");
                    bos = new BufferedOutputStream(socket.getOutputStream());
                    Log.i("SyncService", "syncData ->" + ByteUtils.bytesToString(data));
                    bos.write(data);
                    bos.flush();
                    // The reply must be one line; readLine blocks until a newline, end of stream
                    // or the 20 s timeout.
                    BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String uploadResult = br.readLine();
                    Log.d("SyncService", "Data From server: " + uploadResult);
                    // Success needs a reply that parses as JSON with resultCode "0". An empty
                    // reply, a missing key or any other code gives false, and non-JSON text throws
                    // and is caught below.
                    if (!TextUtils.isEmpty(uploadResult)) {
                        JSONObject object = new JSONObject(uploadResult);
                        if (object.has("resultCode")) {
                            postSuccess = "0".equals(object.getString("resultCode"));
                            result = "传输正常完成";
                        }
                    }
                    Log.i("SyncService", "end socket uploaded...");
                } catch (BindException bEx) {
                    result = "IP地址或端口绑定异常！";
                    Logger.logError(bEx, bEx.getMessage());
                } catch (UnknownHostException e) {
                    result = "未识别主机地址！";
                    Logger.logError(e, e.getMessage());
                } catch (SocketTimeoutException e) {
                    result = "连接超时！";
                    Logger.logError(e, e.getMessage());
                } catch (ConnectException e) {
                    result = "拒绝连接！";
                    Logger.logError(e, e.getMessage());
                } catch (Exception e) {
                    result = "失败啦！";
                    Logger.logError(e, e.getMessage());
                } finally {
                    // Closing sits in finally so the socket is released after success and failure
                    // alike; an IOException while closing is only printed.
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    Log.i("SyncService", result);
                }
                return postSuccess;
            } else {
                Log.i("SyncService", "Network is not available!");
                return postSuccess;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all have unbound.
        return allowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onDestroy() {
        Logger.log("SyncService onDestroy() called!");
        // Releases the helper obtained in onCreate and nulls the field so that nothing later
        // reuses the released helper.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }
}
