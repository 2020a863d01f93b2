/*
 * Holds the plan quota details: one float and four String fields, each with a plain getter and
 * setter. It implements Serializable, so an instance can be passed whole as serialized data.
 */
package com.ixnelin.switchmobile.model.DataUsage;

import java.io.Serializable;

public class PlanDetailsModel implements Serializable {

    public float getAvilableQuota() {
        return AvilableQuota;
    }

    public String getQuota() {
        return Quota;
    }

    public String getQuotaApps() {
        return QuotaApps;
    }

    public String getQuotaUsage() {
        return QuotaUsage;
    }

    public String getQuotaValidity() {
        return QuotaValidity;
    }

    public void setAvilableQuota(float avilableQuota) {
        AvilableQuota = avilableQuota;
    }

    public void setQuota(String quota) {
        Quota = quota;
    }

    public void setQuotaApps(String quotaApps) {
        QuotaApps = quotaApps;
    }

    public void setQuotaUsage(String quotaUsage) {
        QuotaUsage = quotaUsage;
    }

    public void setQuotaValidity(String quotaValidity) {
        QuotaValidity = quotaValidity;
    }

    /**
     * This is a primitive float, so it reads 0.0 until set, while the String fields below read
     * null until set.
     */
    private float AvilableQuota;
    private String Quota;
    private String QuotaApps;
    private String QuotaUsage;
    private String QuotaValidity;

}
