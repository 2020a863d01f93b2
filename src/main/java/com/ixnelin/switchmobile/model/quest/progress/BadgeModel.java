/*
 * Serializable holder for one badge: its name and image URL, a task tally of total tasks and
 * completed subtasks, a locked flag, its own id and a related mission id. ProgressDashBoardModel
 * holds a list of these beside its per-category mission progress.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;

public class BadgeModel implements Serializable {
    private String badgesName;
    private String badgeImageUrl;

    public String getBadgesName() {
        return badgesName;
    }

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public void setBadgesName(String badgesName) {
        this.badgesName = badgesName;
    }

    public void setBadgeImageUrl(String badgeImageUrl) {
        this.badgeImageUrl = badgeImageUrl;
    }

    /**
     * Four boxed Integer fields in one declaration. Each stays null until set, so a ratio of
     * completedSubtask to totalTask needs null checks and a nonzero totalTask.
     */
    private Integer totalTask,completedSubtask,id,missionId;
    private Boolean locked;

    public Integer getTotalTask() {
        return totalTask;
    }

    public Boolean getLocked() {
        return locked;
    }

    public Integer getMissionId() {
        return missionId;
    }

    public Integer getCompletedSubtask() {
        return completedSubtask;
    }

    public void setTotalTask(Integer totalTask) {
        this.totalTask = totalTask;
    }

    public void setCompletedSubtask(Integer completedSubtask) {
        this.completedSubtask = completedSubtask;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setMissionId(Integer missionId) {
        this.missionId = missionId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

}
