/*
 * Holds a voucher offer as Gson maps it from JSON and passes it between Android components as a
 * Parcelable. It carries the offer's type, description, reference id, name and online address, a
 * redirect flag, a list of voucher codes and a status. The JSON keys are capitalised and differ
 * from the field names, so the SerializedName values decide the mapping. writeToParcel and the
 * protected Parcel constructor must keep the same field order.
 */
package com.ixnelin.switchmobile.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoucherCodeInfo implements Parcelable {
    /**
     * Expose only has an effect when the Gson instance is built to exclude fields without it;
     * every field here carries it, so all of them are read and written.
     */
    @Expose
    @SerializedName("OfferType")
    private String offerType;
    @Expose
    @SerializedName("Desc")
    private String desc;
    @Expose
    @SerializedName("RefID")
    private String refID;
    @Expose
    @SerializedName("OfferName")
    private String offerName;
    @Expose
    @SerializedName("URLOfferOnline")
    private String uRLOfferOnline;
    @Expose
    @SerializedName("RedirectFlag")
    private Integer redirectFlag;
    /**
     * Explicitly null, so code reading the list must handle null.
     */
    @Expose
    @SerializedName("VoucherCodeList")
    private List<VoucherCodeList> voucherCodeList = null;
    @Expose
    @SerializedName("Status")
    private Integer status;

    /**
     * This is the only declared constructor, so the class has no no-argument constructor; it reads
     * the fields in the order writeToParcel writes them.
     */
    protected VoucherCodeInfo(Parcel in) {
        offerType = in.readString();
        desc = in.readString();
        refID = in.readString();
        offerName = in.readString();
        uRLOfferOnline = in.readString();
        // A 0 byte marks a null redirectFlag with no int after it.
        if (in.readByte() == 0) {
            redirectFlag = null;
        } else {
            redirectFlag = in.readInt();
        }
        // Relies on VoucherCodeList.CREATOR, so nested codes are rebuilt as VoucherCodeList
        // objects.
        voucherCodeList = in.createTypedArrayList(VoucherCodeList.CREATOR);
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
    }

    public static final Creator<VoucherCodeInfo> CREATOR = new Creator<VoucherCodeInfo>() {
        @Override
        public VoucherCodeInfo createFromParcel(Parcel in) {
            return new VoucherCodeInfo(in);
        }

        @Override
        public VoucherCodeInfo[] newArray(int size) {
            return new VoucherCodeInfo[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferType() {
        return offerType;
    }

    public Integer getRedirectFlag() {
        return redirectFlag;
    }

    public String getRefID() {
        return refID;
    }

    public Integer getStatus() {
        return status;
    }

    public List<VoucherCodeList> getVoucherCodeList() {
        return voucherCodeList;
    }

    public String getuRLOfferOnline() {
        return uRLOfferOnline;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setRedirectFlag(Integer redirectFlag) {
        this.redirectFlag = redirectFlag;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setVoucherCodeList(List<VoucherCodeList> voucherCodeList) {
        this.voucherCodeList = voucherCodeList;
    }

    public void setuRLOfferOnline(String uRLOfferOnline) {
        this.uRLOfferOnline = uRLOfferOnline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerType);
        dest.writeString(desc);
        dest.writeString(refID);
        dest.writeString(offerName);
        dest.writeString(uRLOfferOnline);
        if (redirectFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(redirectFlag);
        }
        // Written between redirectFlag and status, the same slot the constructor reads it from; a
        // null list is restored as null.
        dest.writeTypedList(voucherCodeList);
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
    }
}
