/*
 * Carries a list of sub-mission ids.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;
import java.util.List;

public class SubmissionClaimModel implements Serializable {

    /**
     * These ids are Long, while SelectedSubMission uses Integer, so moving ids between the two
     * needs conversion.
     */
    private List<Long> subMissionIds;

    public List<Long> getSubMissionIds() {
        return subMissionIds;
    }

    public void setSubMissionIds(List<Long> subMissionIds) {
        this.subMissionIds = subMissionIds;
    }
}
