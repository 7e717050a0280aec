package com.priteren.smart.scales.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.priteren.core.log.Logger;
import com.priteren.smart.scales.model.BaseDeviceDataRefrigerant;
import com.priteren.smart.scales.model.BlueToothModel;
import com.priteren.smart.scales.model.HisRecordModel;

import java.sql.SQLException;

/**
 * The app's database: the refrigerant records, the history records and the known devices.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "scales.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, BaseDeviceDataRefrigerant.class);
            TableUtils.createTableIfNotExists(connectionSource, HisRecordModel.class);
            TableUtils.createTableIfNotExists(connectionSource, BlueToothModel.class);
        } catch (SQLException e) {
            Logger.logError(e, "unable to create tables");
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
