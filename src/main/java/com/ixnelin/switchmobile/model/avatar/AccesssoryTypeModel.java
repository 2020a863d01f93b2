/*
 * Groups AccessoryModel entries under one accessory type, with an id, a name and a selected flag.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;
import java.util.List;

public class AccesssoryTypeModel implements Serializable {

    private List<AccessoryModel> acessoryList;
    private Integer id;
    private String name;
    private Boolean selected;

    /**
     * selected starts false, so a fresh type reads as not selected. The list starts null, not
     * empty.
     */
    public AccesssoryTypeModel() {
        this.selected = false;
    }

    public List<AccessoryModel> getAcessoryList() {
        return acessoryList;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setAcessoryList(List<AccessoryModel> acessoryList) {
        this.acessoryList = acessoryList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

}
