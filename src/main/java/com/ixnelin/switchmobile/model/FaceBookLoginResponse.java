/*
 * Carries a name, email id, mobile, sign-up source id and pin between Android components as a
 * Parcelable. writeToParcel writes the five fields in a fixed order. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so adding or
 * reordering a field means changing both together.
 */
package com.ixnelin.switchmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceBookLoginResponse implements Parcelable {
    public static final Creator<FaceBookLoginResponse> CREATOR = new Creator<FaceBookLoginResponse>() {
        @Override
        public FaceBookLoginResponse createFromParcel(Parcel parcel) {
            return new FaceBookLoginResponse(parcel);
        }

        @Override
        public FaceBookLoginResponse[] newArray(int size) {
            return new FaceBookLoginResponse[size];
        }
    };
    /**
     * Returns the same static CREATOR instance on every call.
     */
    public static Creator<FaceBookLoginResponse> getCREATOR() {
        return CREATOR;
    }

    /**
     * These fields are package-private, so classes in this package can set them without going
     * through the setters.
     */
    String username;
    String useremailId;
    String mobile;
    int signUpSourcId;
    String pin;

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The reads must mirror writeToParcel exactly: string, string, string, int, string. A mismatch
     * shifts every later value.
     */
    protected FaceBookLoginResponse(Parcel parcel) {
        this.username = parcel.readString();
        this.useremailId = parcel.readString();
        this.mobile = parcel.readString();
        this.signUpSourcId = parcel.readInt();
        this.pin = parcel.readString();
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPin() {
        return this.pin;
    }

    public int getSignUpSourcId() {
        return this.signUpSourcId;
    }

    public String getUseremailId() {
        return this.useremailId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSignUpSourcId(int signUpSourcId) {
        this.signUpSourcId = signUpSourcId;
    }

    public void setUseremailId(String useremailId) {
        this.useremailId = useremailId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.username);
        parcel.writeString(this.useremailId);
        parcel.writeString(this.mobile);
        parcel.writeInt(this.signUpSourcId);
        parcel.writeString(this.pin);
    }

    /**
     * The no-argument constructor leaves the strings null and signUpSourcId 0 for the setters to
     * fill.
     */
    public FaceBookLoginResponse() {

    }
}
