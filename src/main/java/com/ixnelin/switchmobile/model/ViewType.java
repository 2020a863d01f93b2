/*
 * Holds three nullable Integers describing one view entry: a data index, a type and a masterid.
 */
package com.ixnelin.switchmobile.model;

public class ViewType {
    private Integer dataIndex;
    private Integer masterid;
    private Integer type;

    /**
     * Parameters are ordered dataIndex, type, masterid, unlike the field order; only masterid has
     * a setter, so the other two stay fixed after construction.
     */
    public ViewType(Integer dataIndex, Integer type, Integer masterid) {
        this.dataIndex = dataIndex;
        this.type = type;
        this.masterid = masterid;
    }

    public Integer getDataIndex() {
        return dataIndex;
    }

    public Integer getMasterid() {
        return masterid;
    }

    public Integer getType() {
        return type;
    }

    public void setMasterid(Integer masterid) {
        this.masterid = masterid;
    }
}
