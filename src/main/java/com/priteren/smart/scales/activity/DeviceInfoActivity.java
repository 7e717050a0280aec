package com.priteren.smart.scales.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.priteren.core.log.Logger;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.model.BaseDeviceDataRefrigerant;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.widget.CircularProgressView;

import java.sql.SQLException;

/**
 * 记录详情页: the record given by "record_id", or the newest record when none is given (as from
 * the alert notification), with its weight against its set weight.
 */
public class DeviceInfoActivity extends BaseActivity {
    @ViewId(id = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(id = R.id.tv_title)
    private TextView titleView;
    @ViewId(id = R.id.cpv_weight)
    private CircularProgressView weightView;
    @ViewId(id = R.id.tv_device)
    private TextView deviceView;
    @ViewId(id = R.id.tv_refrigerant)
    private TextView refrigerantView;
    @ViewId(id = R.id.tv_operation)
    private TextView operationView;
    @ViewId(id = R.id.tv_time)
    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        ViewInjector.with(this).inject();
        setupToolbar(toolbar, R.string.title_record, true, titleView);
        showRecord(findRecord(getIntent().getIntExtra("record_id", -1)));
    }

    private BaseDeviceDataRefrigerant findRecord(int id) {
        try {
            Dao<BaseDeviceDataRefrigerant, Integer> dao = getDatabaseHelper().getDao(BaseDeviceDataRefrigerant.class);
            if (id != -1) {
                return dao.queryForId(id);
            }
            return dao.queryBuilder().orderBy("createTimeS", false).orderBy("id", false).queryForFirst();
        } catch (SQLException e) {
            Logger.logError(e, e.getMessage());
            return null;
        }
    }

    private void showRecord(BaseDeviceDataRefrigerant record) {
        if (record == null) {
            deviceView.setText(R.string.label_no_record);
            return;
        }
        long weight = record.getRefrigerantWeight() == null ? 0 : record.getRefrigerantWeight();
        Integer setWeight = record.getSetWeight();
        weightView.setTitle(weight + " g");
        weightView.setSubTitle(getString(R.string.label_set_weight, setWeight == null ? 0 : setWeight));
        if (setWeight != null && setWeight > 0) {
            // The arc shows the weight as a share of the set weight, full at or above it.
            weightView.setProgress((int) (Math.min(weight, setWeight) * 360 / setWeight));
        }
        deviceView.setText(record.getRefrigDeviceName() + " " + record.getRefrigDeviceType());
        refrigerantView.setText(record.getRefrigerantType());
        String[] operations = getResources().getStringArray(R.array.operation_types);
        Integer option = record.getOptionType();
        operationView.setText(option != null && option >= 0 && option < operations.length ? operations[option] : "");
        timeView.setText(record.getCreateTimeS());
    }
}
