/*
 * Pairs a mission id with a sub-mission id, and can be built either empty or with both ids.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class SelectedSubMission implements Serializable {

    private Integer missionId;
    private Integer subMissionId;

    public Integer getMissionId() {
        return missionId;
    }

    public Integer getSubMissionId() {
        return subMissionId;
    }

    public void setMissionId(Integer missionId) {
        this.missionId = missionId;
    }

    public void setSubMissionId(Integer subMissionId) {
        this.subMissionId = subMissionId;
    }

    public SelectedSubMission() {
    }

    /**
     * The mission id comes first and the sub-mission id second. Both are Integers, so swapping
     * them still compiles.
     */
    public SelectedSubMission(Integer missionId, Integer subMissionId) {
        this.missionId = missionId;
        this.subMissionId = subMissionId;
    }
}
