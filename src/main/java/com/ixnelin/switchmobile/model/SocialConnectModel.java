/*
 * Records, for one id, whether each of two social sign-in links, gmail and facebook, is set, as
 * two independent flags.
 */
package com.ixnelin.switchmobile.model;

public class SocialConnectModel {
    private boolean facebook;
    private boolean gmail;
    private long id;

    /**
     * Arguments come in the order id, gmail, facebook, which differs from the field order, so
     * swapping the two booleans still compiles but flips the flags.
     */
    public SocialConnectModel(long id, boolean gmail, boolean facebook) {
        this.id = id;
        this.gmail = gmail;
        this.facebook = facebook;
    }

    public long getId() {
        return id;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isGmail() {
        return gmail;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public void setGmail(boolean gmail) {
        this.gmail = gmail;
    }

    public void setId(long id) {
        this.id = id;
    }
}
