/*
 * Describes one avatar accessory: name, image and thumbnail, points and ruby costs, and default,
 * lock, purchased and selected flags. AccesssoryTypeModel groups these into lists.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class AccessoryModel implements Serializable {

    private String accessoryName;
    private Boolean defaultAccesory;
    private Integer id;
    private String image;
    /**
     * This Boolean and the other unset Boolean fields read null, so a direct if on the getter
     * throws a NullPointerException when unset.
     */
    private Boolean lock;
    private Integer points;
    private Boolean purchased;
    /**
     * The ruby and points costs are separate Integer fields, and either can be null.
     */
    private Integer ruby;
    private Boolean selected;
    private String thumbnailImage;

    /**
     * Only selected is preset, to false. Unlike AccessoryColorModel, purchased starts null here.
     */
    public AccessoryModel() {
        selected = false;
    }

    public String getAccessoryName() {
        return accessoryName;
    }

    public Boolean getDefaultAccesory() {
        return defaultAccesory;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Boolean getLock() {
        return lock;
    }

    public Integer getPoints() {
        return points;
    }

    public Boolean getPurchased() {
        return purchased;
    }

    public Integer getRuby() {
        return ruby;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setAccessoryName(String accessoryName) {
        this.accessoryName = accessoryName;
    }

    public void setDefaultAccesory(Boolean defaultAccesory) {
        this.defaultAccesory = defaultAccesory;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    public void setRuby(Integer ruby) {
        this.ruby = ruby;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
}
