package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

/**
 * The weekly part of the login mission: the treasure's title, description and image, and whether
 * it can be opened now. LoginMissionDetailModel is Serializable, so this class is too.
 */
public class WeeklyLoginModel implements Serializable {
    private String title;
    private String description;
    private String imageUrl;
    private Boolean enabled;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
