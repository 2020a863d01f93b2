package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;

/**
 * One sub mission a user has done within a mission, by its id; the progress screen claims them by
 * these ids. UserMissionsModel is Serializable, so this class is too.
 */
public class UserSubmissionModel implements Serializable {
    private long submissionId;

    public long getSubmissionId() {
        return submissionId;
    }
}
