package com.priteren.smart.scales.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to achieveRefrigerationTypeAndWeight: the refrigerant and charge weight of a device type.
 */
public class RfTypeAndWeightModel implements Serializable {
    @Expose
    private String result;
    @Expose
    private List<TypeAndWeight> typeAndWeightList;

    public String getResult() {
        return result;
    }

    public List<TypeAndWeight> getTypeAndWeightList() {
        return typeAndWeightList;
    }

    public static class TypeAndWeight implements Serializable {
        @Expose
        private String type;
        @Expose
        private String weight;

        public String getType() {
            return type;
        }

        public String getWeight() {
            return weight;
        }
    }
}
