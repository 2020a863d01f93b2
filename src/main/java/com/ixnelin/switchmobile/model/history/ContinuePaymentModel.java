/*
 * Holds a pending payment's action type, aggregator, brand, category, platform logos, launch URL,
 * payment method and transaction id. Gson fills it from the JSON keys named in the annotations,
 * and it is copied through an Android Parcel. Strings are written directly, while each nullable
 * Integer is written as a presence byte followed, only when present, by its int. writeToParcel and
 * the Parcel constructor walk the fields in the same order, so a change to one must be mirrored in
 * the other. CREATOR rebuilds instances through that constructor.
 */
package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContinuePaymentModel implements Parcelable {
    @SerializedName("actionType")
    @Expose
    private String actionType;
    @SerializedName("aggegatorId")
    @Expose
    private Integer aggegatorId;
    @SerializedName("aggregatorName")
    @Expose
    private String aggregatorName;
    @SerializedName("androidLogo")
    @Expose
    private String androidLogo;
    @SerializedName("brandName")
    @Expose
    private String brandName;
    @SerializedName("categoryId")
    @Expose
    private Integer categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("iosLogo")
    @Expose
    private String iosLogo;
    @SerializedName("launchUrl")
    @Expose
    private String launchUrl;
    @SerializedName("paymentMethodId")
    @Expose
    private Integer paymentMethodId;
    @SerializedName("transactionId")
    @Expose
    private Integer transactionId;
    @SerializedName("webLogo")
    @Expose
    private String webLogo;

    public String getActionType() {
        return actionType;
    }

    public Integer getAggegatorId() {
        return aggegatorId;
    }

    public String getAggregatorName() {
        return aggregatorName;
    }

    public String getAndroidLogo() {
        return androidLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIosLogo() {
        return iosLogo;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public Integer getTransactionId() {
        return transactionId;
    }

    public String getWebLogo() {
        return webLogo;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAggegatorId(Integer aggegatorId) {
        this.aggegatorId = aggegatorId;
    }

    public void setAggregatorName(String aggregatorName) {
        this.aggregatorName = aggregatorName;
    }

    public void setAndroidLogo(String androidLogo) {
        this.androidLogo = androidLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIosLogo(String iosLogo) {
        this.iosLogo = iosLogo;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public void setWebLogo(String webLogo) {
        this.webLogo = webLogo;
    }

    /**
     * Reads in the exact order writeToParcel writes; each Integer field is preceded by a flag byte
     * that must be read first.
     */
    protected ContinuePaymentModel(Parcel in) {
        this.actionType = in.readString();

        // A flag of 0 means null was written and no int follows; any other flag means an int
        // follows, and it must be consumed to keep later reads aligned.
        if (in.readByte() == 0) {
            this.aggegatorId = null;
        } else {
            this.aggegatorId = in.readInt();
        }
        this.aggregatorName = in.readString();
        this.androidLogo = in.readString();
        this.brandName = in.readString();

        if (in.readByte() == 0) {
            this.categoryId = null;
        } else {
            this.categoryId = in.readInt();
        }
        this.categoryName = in.readString();
        this.iosLogo = in.readString();
        this.launchUrl = in.readString();
        if (in.readByte() == 0) {
            this.paymentMethodId = null;
        } else {
            this.paymentMethodId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.transactionId = null;
        } else {
            this.transactionId = in.readInt();
        }
        this.webLogo = in.readString();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.actionType);
        // Example: aggegatorId 7 writes byte 1 then int 7, while null writes only byte 0, so the
        // reader has to check the flag before reading an int.
        if (this.aggegatorId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.aggegatorId);
        }
        parcel.writeString(this.aggregatorName);
        parcel.writeString(this.androidLogo);
        parcel.writeString(this.brandName);
        if (this.categoryId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.categoryId);
        }
        parcel.writeString(this.categoryName);
        parcel.writeString(this.iosLogo);
        parcel.writeString(this.launchUrl);
        if (this.paymentMethodId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.paymentMethodId);
        }
        // transactionId is the last Integer; webLogo follows as the final String, matching the
        // constructor's final read.
        if (this.transactionId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.transactionId);
        }
        parcel.writeString(this.webLogo);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<ContinuePaymentModel> CREATOR = new Creator<ContinuePaymentModel>() {
        @Override
        public ContinuePaymentModel createFromParcel(Parcel in) {
            return new ContinuePaymentModel(in);
        }

        @Override
        public ContinuePaymentModel[] newArray(int size) {
            return new ContinuePaymentModel[size];
        }
    };
}
