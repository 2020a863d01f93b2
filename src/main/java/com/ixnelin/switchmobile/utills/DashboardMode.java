package com.ixnelin.switchmobile.utills;

/**
 * Values of the second entry of the dashboard's coachMarkStatus, the one for the customise-plan
 * screen. MIX_MATCH means the mix-and-match coach marks are done, so the screen skips them.
 */
public enum DashboardMode {
    MIX_MATCH("MIX_MATCH");

    private final String value;

    DashboardMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
