package com.ixnelin.switchmobile.model.quest;

/**
 * One mission of a quest dashboard category. categoryId is not part of the reply: the adapters set
 * it before handing the mission to QuestListener, which routes by it. claimed and started are boxed
 * and unboxed by the adapters, so the reply must carry them.
 */
public class MissionModel {
    private int id;
    private String name;
    private String description;
    private String image;
    private int points;
    private int ruby;
    private int scale;
    private Boolean claimed;
    private Boolean started;
    private Integer categoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getPoints() {
        return points;
    }

    public int getRuby() {
        return ruby;
    }

    public int getScale() {
        return scale;
    }

    public Boolean getClaimed() {
        return claimed;
    }

    public Boolean getStarted() {
        return started;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
}
