/*
 * Tests the history list and the record detail screen on records written straight into the
 * database. The history screen lists records newest first, starts SyncService when set up, opens
 * DeviceFilterActivity for a filter tab and narrows the list by the extras of the filter result,
 * and a tapped row opens DeviceInfoActivity with its id. The detail screen draws the chosen
 * record, or the newest one when no id is passed, on a gauge whose progress is the share of the
 * set weight reached.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.db.DatabaseHelper;
import com.priteren.smart.scales.model.BaseDeviceDataRefrigerant;
import com.priteren.smart.scales.service.SyncService;
import com.priteren.smart.scales.support.Await;
import com.priteren.smart.scales.widget.CircularProgressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceHisActivityTest {

    @After
    public void releaseDatabase() {
        // Releases the shared database helper after each test so no open helper carries into the
        // next test.
        Await.releaseDatabase();
    }

    /**
     * Inserts one record through the ORMLite DAO and releases the helper again, so each getHelper
     * here is balanced by releaseHelper.
     */
    private static BaseDeviceDataRefrigerant record(String device, String type, String refrigerant, long weight,
                                                    Integer setWeight, String time) throws Exception {
        Dao<BaseDeviceDataRefrigerant, Integer> dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(),
                DatabaseHelper.class).getDao(BaseDeviceDataRefrigerant.class);
        BaseDeviceDataRefrigerant record = new BaseDeviceDataRefrigerant();
        record.setRefrigDeviceName(device);
        record.setRefrigDeviceType(type);
        record.setRefrigerantType(refrigerant);
        record.setRefrigerantWeight(weight);
        record.setSetWeight(setWeight);
        // Option type 1 is the one the detail screen labels "Charge".
        record.setOptionType(1);
        record.setCreateTimeS(time);
        dao.create(record);
        OpenHelperManager.releaseHelper();
        return record;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyHistoryShowsTheEmptyText() {
        // With no records the list is empty and the empty text shows.
        DeviceHisActivity activity = Robolectric.setupActivity(DeviceHisActivity.class);
        ListView list = activity.findViewById(R.id.lv_records);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void listsNewestFirstAndFiltersByTheFilterResult() throws Exception {
        // Records are inserted out of time order so the sort on create time is what puts the Midea
        // record first.
        record("Gree", "KFR-35GW", "R410A", 1000, 1050, "2026-12-01 08:00:00");
        record("Midea", "KFR-26GW", "R32", 500, 560, "2026-12-03 08:00:00");
        record("Gree", "KFR-72LW", "R410A", 2300, 2300, "2026-12-02 08:00:00");
        ActivityController<DeviceHisActivity> controller = Robolectric.buildActivity(DeviceHisActivity.class).setup();
        DeviceHisActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lv_records);
        assertEquals(3, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Midea KFR-26GW", text(first, R.id.tv_device));
        assertEquals("2026-12-03 08:00:00", text(first, R.id.tv_time));
        // The row shows the charged weight, 500, not the set weight, 560, followed by " g".
        assertEquals("500 g", text(first, R.id.tv_weight));
        // Freshly inserted records have not been uploaded.
        assertEquals("Not uploaded", text(first, R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // Setting up the screen starts SyncService.
        assertEquals(SyncService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The refrigerant dropdown opens the filter on tab "1" and the device type dropdown on tab
        // "0".
        activity.findViewById(R.id.db_rf_type).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceFilterActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("1", open.intent.getStringExtra("selected_index"));
        activity.findViewById(R.id.db_dev_type).performClick();
        open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("0", open.intent.getStringExtra("selected_index"));

        // The result is handed back as if the filter had returned Gree and R410A.
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK,
                new Intent().putExtra("mSelectedDevName", "Gree").putExtra("mSelectedRfType", "R410A"));
        // Pausing and resuming the screen refreshes the list so it applies the new filter.
        controller.pause().resume();
        // Gree with R410A keeps the two Gree records; the KFR-72LW record is the newer of them, so
        // it is first.
        assertEquals(2, list.getCount());
        assertEquals("Gree KFR-72LW", text(list.getAdapter().getView(0, null, list), R.id.tv_device));

        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK,
                new Intent().putExtra("mSelectedDevName", "Gree").putExtra("mSelectedDevType", "KFR-35GW"));
        controller.pause().resume();
        assertEquals(1, list.getCount());
        BaseDeviceDataRefrigerant shown = (BaseDeviceDataRefrigerant) list.getItemAtPosition(0);

        // Tapping the row opens the detail screen with the row's database id as "record_id".
        list.performItemClick(null, 0, 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(shown.id, info.getIntExtra("record_id", -1));
    }

    @Test
    public void menuOpensUserCenterAndSettings() {
        DeviceHisActivity activity = Robolectric.setupActivity(DeviceHisActivity.class);
        shadowOf(activity).clickMenuItem(R.id.user_center);
        assertEquals(UserCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordDetailShowsTheChosenOrTheNewestRecordOnTheGauge() throws Exception {
        // 525 of a 1050 set weight is half the target, which the gauge shows as 180 of its 360
        // degrees.
        BaseDeviceDataRefrigerant half = record("Gree", "KFR-35GW", "R410A", 525, 1050, "2026-12-01 08:00:00");
        // This record is newer and has no set weight.
        record("Haier", "KFR-35GW", "R22", 980, null, "2026-12-05 08:00:00");

        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("record_id", half.id);
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class, chosen).setup().get();
        CircularProgressView gauge = activity.findViewById(R.id.cpv_weight);
        // The gauge fields are private, so they are read by reflection.
        assertEquals(180f, (Float) ReflectionHelpers.getField(gauge, "progress"), 0f);
        assertEquals("525 g", ReflectionHelpers.getField(gauge, "title"));
        assertEquals("Set 1050 g", ReflectionHelpers.getField(gauge, "subTitle"));
        assertEquals("Gree KFR-35GW", text(activity.getWindow().getDecorView(), R.id.tv_device));
        assertEquals("Charge", text(activity.getWindow().getDecorView(), R.id.tv_operation));

        // Without a record id the screen shows the newest record, and with no set weight the gauge
        // stays at 0.
        DeviceInfoActivity newest = Robolectric.setupActivity(DeviceInfoActivity.class);
        assertEquals("Haier KFR-35GW", text(newest.getWindow().getDecorView(), R.id.tv_device));
        assertEquals(0f, (Float) ReflectionHelpers.getField(newest.findViewById(R.id.cpv_weight), "progress"), 0f);
    }

    @Test
    public void recordDetailWithoutRecordsSaysSo() {
        // With an empty database the detail screen shows a no-records text in the device field.
        DeviceInfoActivity activity = Robolectric.setupActivity(DeviceInfoActivity.class);
        assertEquals("No records yet", text(activity.getWindow().getDecorView(), R.id.tv_device));
    }
}
