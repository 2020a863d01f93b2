/*
 * Records whether a user found the answer to one question useful; because it is Serializable, it
 * can be put into a Bundle or an Intent extra.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class UserAnswerModel implements Serializable {
    private Long questionId;
    private boolean usefull;

    /**
     * Leaves questionId null and usefull false.
     */
    public UserAnswerModel() {
    }

    public Long getQuestionId() {
        return questionId;
    }

    public boolean isUsefull() {
        return usefull;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setUsefull(boolean usefull) {
        this.usefull = usefull;
    }

    public UserAnswerModel(Long questionId, boolean usefull) {
        this.questionId = questionId;
        this.usefull = usefull;
    }
}
