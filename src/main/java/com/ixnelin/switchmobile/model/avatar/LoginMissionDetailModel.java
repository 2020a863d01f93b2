/*
 * Groups a login mission's title and description with its daily details and its weekly login data.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class LoginMissionDetailModel implements Serializable {
    /**
     * This nests a DailyLoginMissionDetailsModel, which in turn holds the per-day entries. Either
     * level can be null.
     */
    private DailyLoginMissionDetailsModel dailyMissionDetails;
    private String description;
    private String title;
    private WeeklyLoginModel weeklyLogin;

    public DailyLoginMissionDetailsModel getDailyMissionDetails() {
        return dailyMissionDetails;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public WeeklyLoginModel getWeeklyLogin() {
        return weeklyLogin;
    }

    public void setDailyMissionDetails(DailyLoginMissionDetailsModel dailyMissionDetails) {
        this.dailyMissionDetails = dailyMissionDetails;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeeklyLogin(WeeklyLoginModel weeklyLogin) {
        this.weeklyLogin = weeklyLogin;
    }
}
