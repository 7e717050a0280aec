/*
 * An ORMLite table of known Bluetooth devices, keyed in practice by MAC address. The field-setting
 * constructors stamp createtime and lasttime with the current time. equals and hashCode compare
 * only mac, so two objects for the same address count as one device in Java collections, whatever
 * their id, name or times.
 */
package com.priteren.smart.scales.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bluetooth")
public class BlueToothModel {
    @Expose
    @DatabaseField(generatedId = true)
    public int id;
    @Expose
    @DatabaseField(index = true, unique = true)
    public String mac;
    @Expose
    @DatabaseField
    public String name;
    @Expose
    @DatabaseField
    public long createtime;
    @Expose
    @DatabaseField
    public long lasttime;
    @Expose
    @DatabaseField
    public int type;
    @Expose
    @DatabaseField
    public String account;

    public BlueToothModel(String mac, String name, String account) {
        this.mac = mac;
        this.name = name;
        this.account = account;
        // lasttime starts equal to createtime, so a new device reads as just seen.
        createtime = System.currentTimeMillis();
        lasttime = createtime;
    }

    public BlueToothModel(int id, String mac, String name, String account) {
        this.mac = mac;
        this.name = name;
        createtime = System.currentTimeMillis();
        lasttime = createtime;
        this.id = id;
        this.account = account;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows; timestamps stay 0
     * here.
     */
    public BlueToothModel() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BlueToothModel) {
            // mac must be non-null on this object, since it is dereferenced.
            return mac.equals(((BlueToothModel) obj).getMac());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals so that hash-based sets and maps treat the same address as one key.
        return mac.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id=").append(id);
        builder.append(", ").append("mac=").append(mac);
        builder.append(", ").append("lasttime=").append(lasttime);
        builder.append(", ").append("createtime=").append(createtime);
        builder.append(", ").append("name=").append(name);
        builder.append(", ").append("account=").append(account);
        return builder.toString();
    }

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
