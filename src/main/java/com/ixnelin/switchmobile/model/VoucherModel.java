/*
 * Describes one voucher, filled from JSON by Gson or built directly, and moved between Android
 * components as a Parcelable. writeToParcel packs the fields into a Bundle under its own keys, and
 * the Parcel constructor unpacks them by the same keys, so the two methods must change together.
 * The Bundle keys differ from the JSON keys, so the Gson mapping and the Parcel format are
 * independent of each other.
 */
package com.ixnelin.switchmobile.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VoucherModel implements Parcelable {
    /**
     * Rebuilt from scratch on every writeToParcel call and never set by the Parcel constructor, so
     * an instance recreated from a Parcel holds null here.
     */
    private Bundle bundle;
    @SerializedName("status")
    private boolean status;

    @SerializedName("transactionId")
    private Long transactionId;

    @SerializedName("url")
    private String url;

    @SerializedName("validDate")
    private String VallidDate;
    @SerializedName("voucherDescription")
    private String voucherDescription;

    @SerializedName("voucherCode")
    private String vouchercode;

    @SerializedName("voucherAmount")
    private double voucherAmnt;

    /**
     * Sets everything except transactionId, which stays null until setTransactionId is called.
     */
    public VoucherModel(String url, String vallidDate, String voucherDescription, String vouchercode, double voucherAmnt, boolean status) {
        this.url = url;
        VallidDate = vallidDate;
        this.voucherDescription = voucherDescription;
        this.vouchercode = vouchercode;
        this.voucherAmnt = voucherAmnt;
        this.status = status;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public String getUrl() {
        return url;
    }

    public String getVallidDate() {
        return VallidDate;
    }

    public double getVoucherAmnt() {
        return voucherAmnt;
    }

    public String getVoucherDescription() {
        return voucherDescription;
    }

    public String getVouchercode() {
        return vouchercode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVallidDate(String vallidDate) {
        VallidDate = vallidDate;
    }


    public void setVoucherAmnt(double voucherAmnt) {
        this.voucherAmnt = voucherAmnt;
    }

    public void setVoucherDescription(String voucherDescription) {
        this.voucherDescription = voucherDescription;
    }

    public void setVouchercode(String vouchercode) {
        this.vouchercode = vouchercode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("description", voucherDescription);
        bundle.putString("voucher_code", vouchercode);
        bundle.putString("validity", VallidDate);
        bundle.putDouble("voucherAmnt", voucherAmnt);
        bundle.putBoolean("status", status);
        // Putting transactionId only when it is non-null lets the reader tell null from a real id:
        // null omits the key, while 42 is stored as the long 42.
        if (transactionId != null) bundle.putLong("transactionId", transactionId);
        dest.writeBundle(bundle);
    }

    public VoucherModel(Parcel source) {
        // If readBundle returns null, every field keeps its default: null references, 0.0 and
        // false.
        Bundle data = source.readBundle(VoucherModel.class.getClassLoader());
        if (data != null) {
            url = data.getString("url");
            voucherDescription = data.getString("description");
            vouchercode = data.getString("voucher_code");
            VallidDate = data.getString("validity");
            voucherAmnt = data.getDouble("voucherAmnt");
            status = data.getBoolean("status");
            // containsKey separates the two cases written above: without the key, transactionId is
            // null; with it, the value from getLong is boxed, for example 42L.
            transactionId = data.containsKey("transactionId") ? data.getLong("transactionId") : null;
        }
    }

    /**
     * Android reads this public static CREATOR field to recreate VoucherModel instances from a
     * Parcel.
     */
    public static final Creator<VoucherModel> CREATOR = new Creator<VoucherModel>() {
        @Override
        public VoucherModel createFromParcel(Parcel source) {
            return new VoucherModel(source);
        }

        @Override
        public VoucherModel[] newArray(int size) {
            return new VoucherModel[size];
        }
    };
}
