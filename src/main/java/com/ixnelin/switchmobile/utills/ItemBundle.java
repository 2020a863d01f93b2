package com.ixnelin.switchmobile.utills;

import java.io.Serializable;
import java.util.List;

/**
 * The payment summary handed to the "see details" sheet as one Serializable argument: a title
 * (the total's label), a description (the total amount text) and the detail rows.
 */
public class ItemBundle implements Serializable {

    private String title;
    private String description;
    private List<DetailRow> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DetailRow> getItems() {
        return items;
    }

    public void setItems(List<DetailRow> items) {
        this.items = items;
    }
}
