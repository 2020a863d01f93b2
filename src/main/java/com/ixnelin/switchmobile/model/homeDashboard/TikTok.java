/*
 * Holds one TikTok dashboard entry: day count, two description lines, name, plan code and scale,
 * all read-only through getters. Nothing in this class assigns the fields, so each starts null.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

public class TikTok {

    public String getDaysLeft() {
        return daysLeft;
    }

    public String getDescOne() {
        return descOne;
    }

    public String getDescTwo() {
        return descTwo;
    }

    public String getName() {
        return name;
    }

    /**
     * The field is typed Object, so callers must check its runtime type before casting.
     */
    public Object getPlanCode() {
        return planCode;
    }

    public String getScale() {
        return scale;
    }

    private String daysLeft;
    private String descOne;
    private String descTwo;
    private String name;
    private Object planCode;
    private String scale;


}
