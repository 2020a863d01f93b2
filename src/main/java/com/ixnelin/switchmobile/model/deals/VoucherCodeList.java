/*
 * Holds one voucher code entry as Gson maps it from JSON, with a number, label, voucher id, code
 * string and an expiry date kept as text, and passes it between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor must process number, label,
 * voucherId, code and expDate in that order. Each nullable number is preceded by a presence byte.
 */
package com.ixnelin.switchmobile.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherCodeList implements Parcelable {

    @Expose
    @SerializedName("Number")
    private Integer number;
    @Expose
    @SerializedName("Label")
    private String label;
    @Expose
    @SerializedName("VoucherId")
    private Long voucherId;
    @Expose
    @SerializedName("Code")
    private String code;
    /**
     * Kept as the raw string from JSON; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("ExpDate")
    private String expDate;

    /**
     * This is the only declared constructor; VoucherCodeInfo rebuilds its list through CREATOR,
     * which calls it.
     */
    protected VoucherCodeList(Parcel in) {
        if (in.readByte() == 0) {
            number = null;
        } else {
            number = in.readInt();
        }
        label = in.readString();
        // voucherId is a Long, so after a 1 byte it is read with readLong to match writeLong.
        if (in.readByte() == 0) {
            voucherId = null;
        } else {
            voucherId = in.readLong();
        }
        code = in.readString();
        expDate = in.readString();
    }

    public static final Creator<VoucherCodeList> CREATOR = new Creator<VoucherCodeList>() {
        @Override
        public VoucherCodeList createFromParcel(Parcel in) {
            return new VoucherCodeList(in);
        }

        @Override
        public VoucherCodeList[] newArray(int size) {
            return new VoucherCodeList[size];
        }
    };

    public static Creator<VoucherCodeList> getCREATOR() {
        return CREATOR;
    }

    public String getCode() {
        return code;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getLabel() {
        return label;
    }

    public Integer getNumber() {
        return number;
    }

    public Long getVoucherId() {
        return voucherId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setVoucherId(Long voucherId) {
        this.voucherId = voucherId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null number writes only the flag 0; a number of 3 writes the flag 1 and then 3.
        if (number == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(number);
        }
        dest.writeString(label);
        if (voucherId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(voucherId);
        }
        dest.writeString(code);
        dest.writeString(expDate);
    }
}
