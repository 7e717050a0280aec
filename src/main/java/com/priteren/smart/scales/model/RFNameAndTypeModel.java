/*
 * A Gson-mapped payload holding a result string and two lists of strings, one for refrigeration
 * device names and one for refrigerant types. It has no ORMLite annotations, so it is never stored
 * as a table. Each field stays null until it is set or parsed from JSON.
 */
package com.priteren.smart.scales.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RFNameAndTypeModel implements Serializable {
    @Expose
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    @Expose
    private List<String> refrigerationNameList;

    public void setRefrigerationNameList(List<String> refrigerationNameList) {
        this.refrigerationNameList = refrigerationNameList;
    }

    public List<String> getRefrigerationNameList() {
        return refrigerationNameList;
    }

    @Expose
    private List<String> refrigerantTypeList;

    public void setRefrigerantTypeList(List<String> refrigerantTypeList) {
        this.refrigerantTypeList = refrigerantTypeList;
    }

    public List<String> getRefrigerantTypeList() {
        return refrigerantTypeList;
    }

}
