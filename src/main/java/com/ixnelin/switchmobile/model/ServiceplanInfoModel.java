/*
 * Describes one subscribed service: its code and name, effective and expiry dates as strings, and
 * three nested detail objects for voice, data and SMS. Each nested object is null until its setter
 * runs, so callers need to check it before reading its figures.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class ServiceplanInfoModel implements Serializable {

    private String effDate;
    private String expDate;
    private String serviceCode;
    private String serviceName;
    private VoicePlanModel voiceplandto;
    private DataPlanModel dataplandto;
    /**
     * Holds the SMS usage figures. Serializing this class writes all three nested objects, so
     * VoicePlanModel and DataPlanModel must be serializable along with SMSplanModel.
     */
    private SMSplanModel smsplandto;

    public DataPlanModel getDataplandto() {
        return dataplandto;
    }

    public String getEffDate() {
        return effDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public SMSplanModel getSmsplandto() {
        return smsplandto;
    }

    public VoicePlanModel getVoiceplandto() {
        return voiceplandto;
    }

    public void setDataplandto(DataPlanModel dataplandto) {
        this.dataplandto = dataplandto;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSmsplandto(SMSplanModel smsplandto) {
        this.smsplandto = smsplandto;
    }

    public void setVoiceplandto(VoicePlanModel voiceplandto) {
        this.voiceplandto = voiceplandto;
    }
}
