/*
 * Serializable holder for one step of a Challenge: description, id, scale, a taskConfig string,
 * started and completed flags, and a tally of totalDays and completedDays. All fields are boxed or
 * references, so each getter returns null until its setter runs.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;

public class SubMission implements Serializable {
    private String description;
    private Boolean completed;
    private Boolean started;
    private Integer id;
    private Integer scale;
    /**
     * Held as a plain string and never parsed here.
     */
    private String taskConfig;
    /**
     * Both are Integer and may be null, so a ratio such as 3 of 7 days needs a null check and a
     * nonzero totalDays before dividing.
     */
    private Integer totalDays, completedDays;

    public Boolean getCompleted() {
        return completed;
    }

    public Integer getCompletedDays() {
        return completedDays;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Integer getScale() {
        return scale;
    }

    public Boolean getStarted() {
        return started;
    }

    public String getTaskConfig() {
        return taskConfig;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public void setCompletedDays(Integer completedDays) {
        this.completedDays = completedDays;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public void setStarted(Boolean started) {
        this.started = started;
    }

    public void setTaskConfig(String taskConfig) {
        this.taskConfig = taskConfig;
    }

    public void setTotalDays(Integer totalDays) {
        this.totalDays = totalDays;
    }
}
