/*
 * Carries a token and an optional enableSdk flag, read from JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package com.ixnelin.switchmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TempTokResponseModel implements Parcelable {
    @SerializedName("enableSdk")
    private Boolean enableSdk;
    @SerializedName("token")
    private String token;

    /**
     * Must read in the same order writeToParcel writes, token first and then the flag byte. For
     * example, a byte of 2 is neither 0 nor 1, so enableSdk becomes false, while a 0 restores
     * null.
     */
    protected TempTokResponseModel(Parcel in) {
        token = in.readString();
        byte tmpEnableSdk = in.readByte();
        enableSdk = tmpEnableSdk == 0 ? null : tmpEnableSdk == 1;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<TempTokResponseModel> CREATOR = new Creator<TempTokResponseModel>() {
        @Override
        public TempTokResponseModel createFromParcel(Parcel in) {
            return new TempTokResponseModel(in);
        }

        @Override
        public TempTokResponseModel[] newArray(int size) {
            return new TempTokResponseModel[size];
        }
    };

    public static Creator<TempTokResponseModel> getCREATOR() {
        return CREATOR;
    }

    public Boolean getEnableSdk() {
        return enableSdk;
    }

    public String getToken() {
        return token;
    }

    public void setEnableSdk(Boolean enableSdk) {
        this.enableSdk = enableSdk;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (enableSdk == null ? 0 : enableSdk ? 1 : 2));
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
