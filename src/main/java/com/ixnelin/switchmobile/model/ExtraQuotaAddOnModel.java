/*
 * Holds the icon url, name and amount text of an extra quota add-on; it is Serializable and can be
 * copied through clone.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class ExtraQuotaAddOnModel implements Serializable, Cloneable {
    private String quotaAddOnIconUrl;
    private String quotaAddOnItemName;
    private String quotaAmount;

    /**
     * Object.clone makes a shallow field copy, and implementing Cloneable keeps it from throwing.
     * Because the fields are immutable Strings, changing a copy's fields leaves the source
     * untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getQuotaAddOnIconUrl() {
        return this.quotaAddOnIconUrl;
    }

    public String getQuotaAddOnItemName() {
        return this.quotaAddOnItemName;
    }

    public String getQuotaAmount() {
        return this.quotaAmount;
    }

    public void setQuotaAddOnIconUrl(String quotaAddOnIconUrl) {
        this.quotaAddOnIconUrl = quotaAddOnIconUrl;
    }

    public void setQuotaAddOnItemName(String quotaAddOnItemName) {
        this.quotaAddOnItemName = quotaAddOnItemName;
    }

    public void setQuotaAmount(String quotaAmount) {
        this.quotaAmount = quotaAmount;
    }
}
