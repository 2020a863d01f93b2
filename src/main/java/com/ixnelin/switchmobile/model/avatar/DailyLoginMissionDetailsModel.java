/*
 * Holds a title and the per-day entries of a daily login mission.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;
import java.util.List;

public class DailyLoginMissionDetailsModel implements Serializable {
    /**
     * Each entry is a LoginDayDetailModel, and the list is null until set.
     */
    private List<LoginDayDetailModel> loginDetailsList;
    private String title;

    public List<LoginDayDetailModel> getLoginDetailsList() {
        return loginDetailsList;
    }

    public String getTitle() {
        return title;
    }

    public void setLoginDetailsList(List<LoginDayDetailModel> loginDetailsList) {
        this.loginDetailsList = loginDetailsList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
