/*
 * An ORMLite and Gson row for one weighing history record. It stores scale, device and refrigerant
 * names and types, the measured weight, an operation code, timing, coordinates, the account and
 * the scale's MAC address, plus a status. Fields are public and are written directly. The full
 * constructor fills everything except id and set_value, and the no-argument constructor lets
 * ORMLite rebuild rows from queries.
 */
package com.priteren.smart.scales.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hisrecord")
public class HisRecordModel  implements Serializable{
    @Expose
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * The constructor does not set this, so it stays 0 unless assigned afterwards.
     */
    @Expose
    @DatabaseField
    public float set_value;
    @Expose
    @DatabaseField
    public String balance_type;
    @Expose
    @DatabaseField
    public String balance_name;
    @Expose
    @DatabaseField
    public String refd_type;
    @Expose
    @DatabaseField
    public String refd_name;
    @Expose
    @DatabaseField
    public String refrigerant_type;
    @Expose
    @DatabaseField
    public String refrigerant_name;
    @Expose
    @DatabaseField
    public float weight;
    @Expose
    @DatabaseField
    public long curtime;
    @Expose
    @DatabaseField
    public int option;
    /**
     * Longitude and latitude are whole numbers; a value passed in has no fractional part.
     */
    @Expose
    @DatabaseField
    public long longitude;
    @Expose
    @DatabaseField
    public long latitude;

    @Expose
    @DatabaseField
    public String account;

    @Expose
    @DatabaseField
    public String mac;
    @Expose
    @DatabaseField
    public long durtime;

    /**
     * The constructor sets this to 0 for every new record.
     */
    @Expose
    @DatabaseField
    public int status;


    /**
     * id is left at 0 so that ORMLite assigns it on insert because it is a generatedId.
     */
    public HisRecordModel(String balance_type, String balance_name, String refd_type, String refd_name,
                          String refrigerant_type, String refrigerant_name,
                          float weight, long curtime, int option,
                          long longitude, long latitude, String account,
                          String mac, long durtime) {
        this.balance_type = balance_type;
        this.balance_name = balance_name;
        this.refd_type = refd_type;
        this.refd_name = refd_name;
        this.refrigerant_type = refrigerant_type;
        this.refrigerant_name = refrigerant_name;
        this.weight = weight;
        this.curtime = curtime;
        this.option = option;
        this.longitude = longitude;
        this.latitude = latitude;
        this.account = account;
        this.mac = mac;
        this.durtime = durtime;
        this.status = 0;
    }

    /**
     * Used by ORMLite when it reads rows; every field keeps its Java default.
     */
    public HisRecordModel() {
    }

    /**
     * Lists every column except set_value.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id=").append(id);
        builder.append(", ").append("balance_type=").append(balance_type);
        builder.append(", ").append("balance_name=").append(balance_name);
        builder.append(", ").append("refd_type=").append(refd_type);
        builder.append(", ").append("refd_name=").append(refd_name);
        builder.append(", ").append("refrigerant_type=").append(refrigerant_type);
        builder.append(", ").append("refrigerant_name=").append(refrigerant_name);
        builder.append(", ").append("weight=").append(weight);
        builder.append(", ").append("curtime=").append(curtime);
        builder.append(", ").append("option=").append(option);
        builder.append(", ").append("longitude=").append(longitude);
        builder.append(", ").append("latitude=").append(latitude);
        builder.append(", ").append("account=").append(account);
        builder.append(", ").append("mac=").append(mac);
        builder.append(", ").append("durtime=").append(durtime);
        builder.append(", ").append("status=").append(status);
        return builder.toString();
    }
}
