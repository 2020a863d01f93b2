package com.ixnelin.switchmobile.model.missions;

import java.io.Serializable;

/**
 * One deal category shown on the mission dashboard: id, name and image. MissionDashBoardModel,
 * which holds a list of these, is Serializable, so this class is too.
 */
public class CategoryOrchastratorModel implements Serializable {
    private Long id;
    private String name;
    private String imageUrl;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
