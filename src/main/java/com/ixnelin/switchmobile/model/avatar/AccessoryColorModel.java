/*
 * Describes one colour option for an accessory: colour text, image address, points cost, and
 * default, locked, purchased and selected flags. The constructor presets two of the flags, and the
 * rest stay null until set.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class AccessoryColorModel implements Serializable {

    private String color;
    private Boolean defaultColour;
    private Integer id;
    private String imageUrl;
    private Boolean locked;
    /**
     * This is a boxed Integer, so it is null rather than 0 until set.
     */
    private Integer points;
    private Boolean purchased;
    private Boolean selected;

    /**
     * purchased starts as true and selected as false. defaultColour and locked start null, so
     * unboxing them without a null check throws a NullPointerException.
     */
    public AccessoryColorModel() {
        this.purchased = true;
        this.selected = false;
    }

    public String getColor() {
        return color;
    }

    public Boolean getDefaultColour() {
        return defaultColour;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getLocked() {
        return locked;
    }

    public Integer getPoints() {
        return points;
    }

    public Boolean getPurchased() {
        return purchased;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDefaultColour(Boolean defaultColour) {
        this.defaultColour = defaultColour;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
