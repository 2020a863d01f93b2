/*
 * Carries one product line of a history record (plan type, name, description, quantity and
 * amount), mapped from JSON keys through Gson annotations and passed between Android components as
 * a Parcelable. writeToParcel and the protected Parcel constructor must keep the same order:
 * planType, planName, quantity, amount, planDescription. Amount stays a string, with no parsing
 * here.
 */
package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetail implements Parcelable {

    @Expose
    @SerializedName("planType")
    private String planType;

    @Expose
    @SerializedName("planName")
    private String planName;

    /**
     * Boxed, so a missing key leaves it null, which the parcel code encodes with a presence byte.
     */
    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("planDescription")
    private String planDescription;

    public String getAmount() {
        return amount;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanType() {
        return planType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public ProductDetail() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planType);
        dest.writeString(this.planName);
        // A null quantity writes byte 0 only; a value such as 2 writes byte 1 and then 2. The
        // constructor reads the int only after a nonzero byte.
        if (this.quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.quantity);
        }
        dest.writeString(this.amount);
        dest.writeString(this.planDescription);
    }

    /**
     * Reached through CREATOR; the reads mirror writeToParcel field for field, so both must change
     * together.
     */
    protected ProductDetail(Parcel in) {
        this.planType = in.readString();
        this.planName = in.readString();
        if (in.readByte() == 0) {
            this.quantity = null;
        } else {
            this.quantity = in.readInt();
        }
        this.amount = in.readString();
        this.planDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static factory that Android uses to rebuild ProductDetail instances and arrays from a
     * parcel.
     */
    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel source) {
            return new ProductDetail(source);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };
}
