/*
 * Links one InterestModel to the user's choice about it.
 */
package com.ixnelin.switchmobile.model;

public class UserInterestModel {
    private InterestModel interestModel;
    /**
     * A Boolean rather than a boolean, so it has three states: true, false, and null when no
     * choice has been set, as after the no-argument constructor.
     */
    private Boolean interested;

    public UserInterestModel() {
    }

    public InterestModel getInterestModel() {
        return interestModel;
    }

    public Boolean getInterested() {
        return interested;
    }

    public void setInterestModel(InterestModel interestModel) {
        this.interestModel = interestModel;
    }

    public void setInterested(Boolean interested) {
        this.interested = interested;
    }

    public UserInterestModel(InterestModel interestModel, Boolean interested) {
        this.interestModel = interestModel;
        this.interested = interested;
    }
}
