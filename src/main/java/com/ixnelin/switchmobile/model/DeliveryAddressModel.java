/*
 * Carries a delivery amount, date, two ids and a url. Gson fills them from JSON through the
 * SerializedName keys, and Android can pass an instance between components as a Parcelable.
 * writeToParcel packs the five values into a Bundle under string keys and writes that Bundle. The
 * private Parcel constructor, reached through CREATOR, reads the Bundle back and copies each value
 * out under the same key. The keys in the two places must therefore stay identical.
 */
package com.ixnelin.switchmobile.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddressModel implements Parcelable {
    /**
     * Android calls CREATOR to rebuild instances; it hands the Parcel straight to the private
     * constructor.
     */
    public static final Creator<DeliveryAddressModel> CREATOR = new Creator<DeliveryAddressModel>() {
        @Override
        public DeliveryAddressModel createFromParcel(Parcel parcel) {
            return new DeliveryAddressModel(parcel);
        }

        @Override
        public DeliveryAddressModel[] newArray(int size) {
            return new DeliveryAddressModel[size];
        }
    };
    @SerializedName("amount")
    private double amount;
    @SerializedName("deliveryDate")
    private String deliveryDate;
    @SerializedName("metaDataId")
    private int metaDataId;
    @SerializedName("serviceId")
    private int serviceId;
    @SerializedName("url")
    private String url;

    /**
     * Scratch Bundle used only during parceling: writeToParcel replaces it on every call, and the
     * Parcel constructor fills it from what it reads.
     */
    private Bundle bundle;

    public double getAmount() {
        return this.amount;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public int getMetaDataId() {
        return this.metaDataId;
    }

    public int getServiceId() {
        return this.serviceId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setMetaDataId(int metaDataId) {
        this.metaDataId = metaDataId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values go in by key, so their order does not matter. A key renamed here but not in the
     * constructor reads back as 0 or null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();
        this.bundle = bundle;
        bundle.putDouble("amount", this.amount);
        this.bundle.putString("deliveryDate", this.deliveryDate);
        this.bundle.putInt("metaDataId", this.metaDataId);
        this.bundle.putInt("serviceId", this.serviceId);
        this.bundle.putString("url", this.url);
        parcel.writeBundle(this.bundle);
    }

    public DeliveryAddressModel(double amount, String deliveryDate, int metaDataId, int serviceId, String url) {
        this.amount = amount;
        this.deliveryDate = deliveryDate;
        this.metaDataId = metaDataId;
        this.serviceId = serviceId;
        this.url = url;
    }

    private DeliveryAddressModel(Parcel parcel) {
        this.bundle = parcel.readBundle(DeliveryAddressModel.class.getClassLoader());
        // A missing Bundle leaves amount and both ids at 0 and both strings null instead of
        // throwing.
        if (this.bundle != null) {
            this.amount = this.bundle.getDouble("amount");
            this.deliveryDate = this.bundle.getString("deliveryDate");
            this.metaDataId = this.bundle.getInt("metaDataId");
            this.serviceId = this.bundle.getInt("serviceId");
            this.url = this.bundle.getString("url");
        }
    }
}
