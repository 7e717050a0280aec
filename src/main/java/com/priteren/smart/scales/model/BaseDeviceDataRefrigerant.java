/*
 * An ORMLite and Gson row for one refrigerant scale history entry. It carries location, scale,
 * refrigeration device, refrigerant, operation and timing data as boxed values, so an unset field
 * stays null. Plain getters and setters move the values in and out. toString joins them into one
 * line for logging. The status and generated id are public fields that the database fills or the
 * caller updates, and status is left out of Gson output when Gson is limited to @Expose fields.
 */
package com.priteren.smart.scales.model;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite table for refrigerant scale history rows. The alias constants label the fields; a number
 * field takes its label as columnDefinition, which gives its column numeric affinity, while text
 * fields keep ORMLite's VARCHAR so that text such as a code with leading zeros is stored as given.
 */
@DatabaseTable(tableName = "rf_data")
public class BaseDeviceDataRefrigerant implements Serializable{
    /**
     * A fixed serialVersionUID keeps Java serialization of stored objects compatible after
     * compatible edits to the class.
     */
    private static final long serialVersionUID = 5454155825314635342L;

    public static final String ALIAS_ORGCODE= "orgCode";//所属组织编码
    public static final String ALIAS_LOGINNAME= "loginName";//登录账户
    public static final String ALIAS_UID = "设备唯一标识";//设备唯一标识
    public static final String ALIAS_LONGITUDE = "设备经度";//设备经度
    public static final String ALIAS_LATITUDE = "设备维度";//设备维度
    public static final String ALIAS_STREETADDRESS = "streetAddress";//街道地址
    public static final String ALIAS_PROVINCENAME = "省（州）名字";//省（州）名字
    public static final String ALIAS_COUNTRYNAME = "国家名称";//国家名称
    public static final String ALIAS_PROVINCECODE = "省（州）编号";//省（州）编号
    public static final String ALIAS_COUNTRYCODE = "国家编号";//国家编号
    public static final String ALIAS_BASEADDRESS = "baseAddress";//基本地址
    public static final String ALIAS_REALADDRESS = "realAddress";//详细地址
    public static final String ALIAS_TIMEZONE = "时区";//时区
    public static final String ALIAS_BALANCETYPE = "冷媒称型号";//冷媒称型号
    public static final String ALIAS_BALANCENAME = "冷媒称名称";//冷媒称名称
    public static final String ALIAS_REFRIGDEVICETYPE = "制冷设备型号";//制冷设备型号
    public static final String ALIAS_REFRIGDEVICENAME = "制冷设备名称";//制冷设备名称
    public static final String ALIAS_REFRIGDEVICEBRAND = "制冷设备品牌";//制冷设备品牌
    public static final String ALIAS_REFRIGERANTTYPE = "冷媒剂型号";//冷媒剂型号
    public static final String ALIAS_REFRIGERANTNAME = "冷媒剂名称";//冷媒剂名称
    public static final String ALIAS_REFRIGERANTWEIGHT = "冷媒剂重量（单位：克）";//冷媒剂重量（单位：克）
    /**
     * The label lists operation codes 0 to 8: none, fill, recover, power on, power off, zero, fill
     * alarm, recovery alarm and full-load alarm.
     */
    public static final String ALIAS_OPTIONTYPE = "操作类型例如：0无1加注2回收3开机4关机5清零6加注报警7回收报警8满载报警";//操作类型例如：0无 1加注2回收3开机4关机5清零6加注报警7回收报警8满载报警
    public static final String ALIAS_TIMELENGTH = "操作时常（单位：秒）";//操作时常（单位：秒）
    public static final String ALIAS_CREATETIME = "历史记录创建时间";//历史记录创建时间
    public static final String ALIAS_SERVERTIME = "历史记录入库时间";//历史记录入库时间
    /**
     * The label lists status values 0 (not processed), 1 (waiting to upload) and 2 (uploaded).
     */
    public static final String ALIAS_STATUS = "数据状态：0未处理1待上传2已上传";//数据状态：0未处理1待上传2已上传
    public static final String ALIAS_SETWEIGHT = "设定值";//设定值
    /**
     * Has no Chinese label, unlike most constants above.
     */
    public static final String ALIAS_COLUMNS_CHANGE = "columnsChange";

    @Expose
    @DatabaseField
    private String orgCode;//所属组织编码
    @Expose
    @DatabaseField
    private String loginName;//登录账户
    /**
     * The column and JSON key are uuID, while the accessors are named setUId and getUId.
     */
    @Expose
    @DatabaseField
    private String uuID;//设备唯一标识
    /**
     * Longitude and latitude are boxed Doubles, so a missing fix is stored as null instead of 0.0,
     * which would read as a real coordinate.
     */
    @Expose
    @DatabaseField(columnDefinition = BaseDeviceDataRefrigerant.ALIAS_LONGITUDE)
    private Double longitude;//设备经度
    @Expose
    @DatabaseField(columnDefinition = BaseDeviceDataRefrigerant.ALIAS_LATITUDE)
    private Double latitude;//设备维度
    @Expose
    @DatabaseField
    private String streetAddress;//街道地址
    @Expose
    @DatabaseField
    private String provinceName;//省（州）名字
    @Expose
    @DatabaseField
    private String countryName;//国家名称
    @Expose
    @DatabaseField
    private String provinceCode;//省（州）编号
    @Expose
    @DatabaseField
    private String countryCode;//国家编号
    @Expose
    @DatabaseField
    private String baseAddress;//基本地址
    @Expose
    @DatabaseField
    private String realAddress;//详细地址
    @Expose
    @DatabaseField
    private String timeZone;//时区
    @Expose
    @DatabaseField
    private String balanceType;//冷媒称型号
    @Expose
    @DatabaseField
    private String balanceName;//冷媒称名称
    @Expose
    @DatabaseField
    private String refrigDeviceType;//制冷设备型号
    @Expose
    @DatabaseField
    private String refrigDeviceName;//制冷设备名称

    @Expose
    @DatabaseField
    private String refrigerantType;//冷媒剂型号
    /**
     * ALIAS_REFRIGERANTNAME is not used by any field.
     */
    @Expose
    @DatabaseField
    private String refrigerantName;//冷媒剂名称
    /**
     * Held as a Long number of grams, per its label; null means no weight was recorded.
     */
    @Expose
    @DatabaseField(columnDefinition = BaseDeviceDataRefrigerant.ALIAS_REFRIGERANTWEIGHT)
    private Long refrigerantWeight;//冷媒剂重量（单位：克）
    /**
     * Holds one of the codes from ALIAS_OPTIONTYPE; as an Integer, it can also be null.
     */
    @Expose
    @DatabaseField(columnDefinition = BaseDeviceDataRefrigerant.ALIAS_OPTIONTYPE)
    private Integer optionType;//操作类型例如：0无 1加注2回收3开机4关机5清零6加注报警7回收报警8满载报警
    /**
     * Duration in seconds, per its label.
     */
    @Expose
    @DatabaseField(columnDefinition = BaseDeviceDataRefrigerant.ALIAS_TIMELENGTH)
    private Long timeLength;//操作时常（单位：秒）
    /**
     * Kept as a String, so the creation time goes to the column as the caller formatted it.
     */
    @Expose
    @DatabaseField(format = "yyyy-MM-DD HH:mm:ss")
    private String createTimeS;//历史记录创建时间

    /**
     * The set value; boxed, so null means no target was given.
     */
    @Expose
    @DatabaseField(columnDefinition = BaseDeviceDataRefrigerant.ALIAS_SETWEIGHT)
    private Integer setWeight;//设定值
    @Expose
    @DatabaseField
    private String columnsChange;

    @DatabaseField(columnDefinition = "数据状态：0未处理1待上传2已上传")
    public int status;
    @Expose
    @DatabaseField(generatedId = true)
    public int id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSetWeight(Integer setWeight) {
        this.setWeight = setWeight;
    }

    public String getColumnsChange() {
        return columnsChange;
    }

    public void setColumnsChange(String columnsChange) {
        this.columnsChange = columnsChange;
    }

    public Integer getSetWeight() {
        return setWeight;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgCode() {
        return this.orgCode;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return this.loginName;
    }

    /**
     * Writes the uuID field.
     */
    public void setUId(String uId) {
        this.uuID = uId;
    }

    public String getUId() {
        return this.uuID;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getStreetAddress() {
        return this.streetAddress;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setBaseAddress(String baseAddress) {
        this.baseAddress = baseAddress;
    }

    public String getBaseAddress() {
        return this.baseAddress;
    }

    public void setRealAddress(String realAddress) {
        this.realAddress = realAddress;
    }

    public String getRealAddress() {
        return this.realAddress;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public String getBalanceType() {
        return this.balanceType;
    }

    public void setBalanceName(String balanceName) {
        this.balanceName = balanceName;
    }

    public String getBalanceName() {
        return this.balanceName;
    }

    public void setRefrigDeviceType(String refrigDeviceType) {
        this.refrigDeviceType = refrigDeviceType;
    }

    public String getRefrigDeviceType() {
        return this.refrigDeviceType;
    }

    public void setRefrigDeviceName(String refrigDeviceName) {
        this.refrigDeviceName = refrigDeviceName;
    }

    public String getRefrigDeviceName() {
        return this.refrigDeviceName;
    }

    public void setRefrigerantType(String refrigerantType) {
        this.refrigerantType = refrigerantType;
    }

    public String getRefrigerantType() {
        return this.refrigerantType;
    }

    public void setRefrigerantName(String refrigerantName) {
        this.refrigerantName = refrigerantName;
    }

    public String getRefrigerantName() {
        return this.refrigerantName;
    }

    public void setRefrigerantWeight(Long refrigerantWeight) {
        this.refrigerantWeight = refrigerantWeight;
    }

    public Long getRefrigerantWeight() {
        return this.refrigerantWeight;
    }

    public void setOptionType(Integer optionType) {
        this.optionType = optionType;
    }

    public Integer getOptionType() {
        return this.optionType;
    }

    public void setTimeLength(Long timeLength) {
        this.timeLength = timeLength;
    }

    public Long getTimeLength() {
        return this.timeLength;
    }

    public void setCreateTimeS(String createTimeS) {
        this.createTimeS = createTimeS;
    }

    public String getCreateTimeS() {
        return this.createTimeS;
    }

    /**
     * Prints each value through its getter in declaration order, each followed by a comma except
     * the last, and a null field prints as the word null. status and id are not included.
     */
    @Override
    public String toString(){
        StringBuilder builder=new StringBuilder();
        builder.append("OrgCode=").append(getOrgCode()).append(",");
        builder.append("LoginName=").append(getLoginName()).append(",");
        builder.append("UId=").append(getUId()).append(",");
        builder.append("Longitude=").append(getLongitude()).append(",");
        builder.append("Latitude=").append(getLatitude()).append(",");
        builder.append("StreetAddress=").append(getStreetAddress()).append(",");
        builder.append("ProvinceName=").append(getProvinceName()).append(",");
        builder.append("CountryName=").append(getCountryName()).append(",");
        builder.append("ProvinceCode=").append(getProvinceCode()).append(",");
        builder.append("CountryCode=").append(getCountryCode()).append(",");
        builder.append("BaseAddress=").append(getBaseAddress()).append(",");
        builder.append("RealAddress=").append(getRealAddress()).append(",");
        builder.append("TimeZone=").append(getTimeZone()).append(",");
        builder.append("BalanceType=").append(getBalanceType()).append(",");
        builder.append("BalanceName=").append(getBalanceName()).append(",");
        builder.append("RefrigDeviceType=").append(getRefrigDeviceType()).append(",");
        builder.append("RefrigDeviceName=").append(getRefrigDeviceName()).append(",");
        builder.append("RefrigerantType=").append(getRefrigerantType()).append(",");
        builder.append("RefrigerantName=").append(getRefrigerantName()).append(",");
        builder.append("RefrigerantWeight=").append(getRefrigerantWeight()).append(",");
        builder.append("OptionType=").append(getOptionType()).append(",");
        builder.append("TimeLength=").append(getTimeLength()).append(",");
        builder.append("CreateTime=").append(getCreateTimeS()).append(",");
        builder.append("SetWeight=").append(getSetWeight()).append(",");
        builder.append("ColumnsChange=").append(getColumnsChange());
        return builder.toString();
    }



}
