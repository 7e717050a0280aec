/*
 * Runs SyncService under Robolectric against StubServers and the ORMLite database. Records created
 * through the DAO start with status 0; after a sync pass the logged-in account's records have
 * status 1 and appear among the server's received items, while other accounts' records stay at 0.
 * sync() starts the service and then waits for a marker task on TaskExecutor, assuming tasks run
 * in the order given. With the servers stopped records stay at 0 and a later pass sends them.
 */
package com.priteren.smart.scales.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.priteren.smart.scales.db.DatabaseHelper;
import com.priteren.smart.scales.model.BaseDeviceDataRefrigerant;
import com.priteren.smart.scales.support.Await;
import com.priteren.smart.scales.task.Task;
import com.priteren.smart.scales.task.TaskExecutor;
import com.priteren.smart.scales.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private Dao<BaseDeviceDataRefrigerant, Integer> dao;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // The helper acquired here is the static one from OpenHelperManager; tearDown releases it
        // so the next test does not inherit it.
        dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDao(BaseDeviceDataRefrigerant.class);
    }

    @After
    public void tearDown() throws Exception {
        // Starting again here covers a test that stopped the servers, so the next test finds them
        // running.
        StubServers.start();
        Await.releaseDatabase();
    }

    /**
     * Fills the fields the sync sends; status keeps its default of 0, which marks the record as
     * pending.
     */
    private BaseDeviceDataRefrigerant record(String account, String time) throws Exception {
        BaseDeviceDataRefrigerant record = new BaseDeviceDataRefrigerant();
        record.setLoginName(account);
        record.setRefrigDeviceName("Gree");
        record.setRefrigerantType("R410A");
        record.setRefrigerantWeight(1050L);
        record.setCountryCode("086");
        record.setCreateTimeS(time);
        dao.create(record);
        return record;
    }

    /** Starts the service and waits until its sync pass has run. */
    private static void sync() throws InterruptedException {
        // Flags 0 and start id 1.
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        final CountDownLatch done = new CountDownLatch(1);
        // The latch counts down only once this task runs, after the work the service gave
        // TaskExecutor; the wait gives up after 30 seconds.
        new TaskExecutor().execute(new Task() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await(30, TimeUnit.SECONDS);
    }

    @Test
    public void pendingRecordsOfTheLoggedInAccountReachTheServerAndAreMarked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores the account and the login flag that mark a logged-in account for the service.
        PreferenceUtils.putString(context, "preference_last_loginname", "a@scales.example");
        PreferenceUtils.putBoolean(context, "preference_success_login", true);
        BaseDeviceDataRefrigerant first = record("a@scales.example", "2026-12-01 10:00:00");
        BaseDeviceDataRefrigerant second = record("a@scales.example", "2026-12-02 10:00:00");
        BaseDeviceDataRefrigerant other = record("b@scales.example", "2026-12-03 10:00:00");
        // Earlier tests may already have filled the server's list, so the checks below count from
        // this size.
        int before = StubServers.sync().items().size();

        sync();
        assertEquals(1, dao.queryForId(first.id).getStatus());
        assertEquals(1, dao.queryForId(second.id).getStatus());
        // A record of another account is not sent and stays pending.
        assertEquals(0, dao.queryForId(other.id).getStatus());
        assertEquals(before + 2, StubServers.sync().items().size());
        assertEquals("a@scales.example", StubServers.sync().items().get(before).getAsJsonObject().get("loginName").getAsString());
        // The country code keeps its leading zero, as it is sent as text.
        assertEquals("086", StubServers.sync().items().get(before).getAsJsonObject().get("countryCode").getAsString());
    }

    @Test
    public void withTheServerStoppedRecordsStayPending() throws Exception {
        BaseDeviceDataRefrigerant record = record("c@scales.example", "2026-12-04 10:00:00");
        StubServers.stop();
        sync();
        // With the server down the pass leaves the record at 0.
        assertEquals(0, dao.queryForId(record.id).getStatus());

        StubServers.start();
        sync();
        // A second pass with the server back sends the same record.
        assertEquals(1, dao.queryForId(record.id).getStatus());
    }
}
