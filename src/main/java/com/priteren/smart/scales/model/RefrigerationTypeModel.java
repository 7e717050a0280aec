package com.priteren.smart.scales.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to achieveRefrigerationType: the types of one AC device.
 */
public class RefrigerationTypeModel implements Serializable {
    @Expose
    private String result;
    @Expose
    private List<String> refrigerationTypeList;

    public String getResult() {
        return result;
    }

    public List<String> getRefrigerationTypeList() {
        return refrigerationTypeList;
    }
}
