/*
 * Holds a payment guide's name and description, filled by Gson from the annotated keys and copied
 * through an Android Parcel as two Strings, name first and then description.
 */
package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentGuideModel implements Parcelable {
    @SerializedName("guideName")
    @Expose
    private String guideName;
    @SerializedName("guideDescription")
    @Expose
    private String guideDescription;

    /**
     * No-arg constructor for creating the object without a Parcel, such as by Gson.
     */
    public PaymentGuideModel() {
    }

    public String getGuideDescription() {
        return guideDescription;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideDescription(String guideDescription) {
        this.guideDescription = guideDescription;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.guideName);
        parcel.writeString(this.guideDescription);
    }

    /**
     * Reads guideName then guideDescription, the order writeToParcel writes them; swapping the
     * order on either side would swap the two values.
     */
    protected PaymentGuideModel(Parcel source) {
        this.guideName = source.readString();
        this.guideDescription = source.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<PaymentGuideModel> CREATOR = new Creator<PaymentGuideModel>() {
        @Override
        public PaymentGuideModel createFromParcel(Parcel source) {
            return new PaymentGuideModel(source);
        }

        @Override
        public PaymentGuideModel[] newArray(int size) {
            return new PaymentGuideModel[size];
        }
    };
}
