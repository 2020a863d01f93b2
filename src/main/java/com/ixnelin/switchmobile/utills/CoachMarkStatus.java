package com.ixnelin.switchmobile.utills;

/**
 * Values in the dashboard's comma-separated coachMarkStatus. The first entry is the home screen's
 * coach mark; DEFAULT means it has not been shown yet.
 */
public enum CoachMarkStatus {
    DEFAULT("DEFAULT");

    private final String value;

    CoachMarkStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
