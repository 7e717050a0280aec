package com.priteren.smart.scales.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the upload packet: the records, with the account in weight and the organisation in type.
 */
public class RefrigerantDetail implements Serializable {
    @Expose
    private List<BaseDeviceDataRefrigerant> items;
    @Expose
    private String weight;
    @Expose
    private String type;

    public void setItems(List<BaseDeviceDataRefrigerant> items) {
        this.items = items;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setType(String type) {
        this.type = type;
    }
}
