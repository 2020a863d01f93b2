/*
 * Collects checkout details for Gson mapping and for passing as an Android Parcelable: an address,
 * a number prefix, delivery channels, and the amount, voucher and referral strings. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. CREATOR hands each
 * incoming Parcel to that constructor. The bundle field has no accessors and travels only through
 * the parcel.
 */
package com.ixnelin.switchmobile.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutModel implements Parcelable {

    @SerializedName("address")
    private AddressModel checkOutAddressModel;
    @SerializedName("deliveryAmount")
    private String deliveryAmount;
    @SerializedName("discount")
    private String discount;
    @SerializedName("voucherCode")
    private String voucherCode;
    @SerializedName("voucherDiscount")
    private String voucherDiscount;
    /**
     * The JSON key mdn fills a NumberPrefixModel object, not a string.
     */
    @SerializedName("mdn")
    private NumberPrefixModel numberPrefixModel;
    @SerializedName("referelAmount")
    private String referelAmount;
    @SerializedName("referelCode")
    private String referelCode;
    @SerializedName("referelId")
    private String referelId;
    @SerializedName("totalPayment")
    private String totalPayment;
    @SerializedName("deliveryChannel")
    private List<DeliveryChannel> deliveryChannel;
    /**
     * Boxed so it can be null, and the parcel code keeps that as a third state.
     */
    @SerializedName("agentFlow")
    private Boolean agentFlow;
    /**
     * Not annotated and without a getter or setter. It is only written in writeToParcel and read
     * back in the Parcel constructor, so it stays null unless this object was rebuilt from a
     * Parcel that carried one.
     */
    private Bundle bundle;


    public CheckoutModel() {
    }

    public Boolean getAgentFlow() {
        return agentFlow;
    }

    public AddressModel getCheckOutAddressModel() {
        return checkOutAddressModel;
    }

    public String getDeliveryAmount() {
        return deliveryAmount;
    }

    public List<DeliveryChannel> getDeliveryChannel() {
        return deliveryChannel;
    }

    public String getDiscount() {
        return discount;
    }

    public NumberPrefixModel getNumberPrefixModel() {
        return numberPrefixModel;
    }

    public String getReferelAmount() {
        return referelAmount;
    }

    public String getReferelCode() {
        return referelCode;
    }

    public String getReferelId() {
        return referelId;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getVoucherDiscount() {
        return voucherDiscount;
    }

    public void setAgentFlow(Boolean agentFlow) {
        this.agentFlow = agentFlow;
    }

    public void setCheckOutAddressModel(AddressModel checkOutAddressModel) {
        this.checkOutAddressModel = checkOutAddressModel;
    }

    public void setDeliveryAmount(String deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setDeliveryChannel(List<DeliveryChannel> deliveryChannel) {
        this.deliveryChannel = deliveryChannel;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setNumberPrefixModel(NumberPrefixModel numberPrefixModel) {
        this.numberPrefixModel = numberPrefixModel;
    }

    public void setReferelAmount(String referelAmount) {
        this.referelAmount = referelAmount;
    }

    public void setReferelCode(String referelCode) {
        this.referelCode = referelCode;
    }

    public void setReferelId(String referelId) {
        this.referelId = referelId;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherDiscount(String voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in CheckoutModel(Parcel). Adding, removing or
     * reordering a field on one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeParcelable stores the class name along with the object, so a null address or number
        // prefix is written and read back as null.
        dest.writeParcelable(this.checkOutAddressModel, flags);
        dest.writeString(this.deliveryAmount);
        // writeList writes each element by its runtime type, so every DeliveryChannel must be
        // something Parcel can write, such as a Parcelable or a Serializable.
        dest.writeList(this.deliveryChannel);
        dest.writeString(this.discount);
        dest.writeString(this.voucherCode);
        dest.writeString(this.voucherDiscount);
        dest.writeParcelable(this.numberPrefixModel, flags);
        dest.writeString(this.referelAmount);
        dest.writeString(this.referelCode);
        dest.writeString(this.referelId);
        dest.writeString(this.totalPayment);
        // Encodes the three states of agentFlow in one byte: null as 0, true as 1 and false as 2.
        dest.writeByte(this.agentFlow == null ? (byte) 0 : this.agentFlow ? (byte) 1 : (byte) 2);
        // writeBundle accepts null, so a missing bundle comes back as null.
        dest.writeBundle(this.bundle);
    }


    /**
     * Sets every field except agentFlow and bundle. Those stay null and are therefore parceled as
     * byte 0 and a null bundle.
     */
    public CheckoutModel(AddressModel checkOutAddressModel, String deliveryAmount, List<DeliveryChannel> deliveryChannel, String discount, String voucherCode, String voucherDiscount, NumberPrefixModel numberPrefixModel, String referelAmount, String referelCode, String referelId, String totalPayment) {
        this.checkOutAddressModel = checkOutAddressModel;
        this.deliveryAmount = deliveryAmount;
        this.deliveryChannel = deliveryChannel;
        this.discount = discount;
        this.voucherCode = voucherCode;
        this.voucherDiscount = voucherDiscount;
        this.numberPrefixModel = numberPrefixModel;
        this.referelAmount = referelAmount;
        this.referelCode = referelCode;
        this.referelId = referelId;
        this.totalPayment = totalPayment;
    }

    // Leaves every field unset; the arguments are ignored.
    public CheckoutModel(AddressModel checkOutAddressModel, String deliveryAmount, String discount, String voucherDiscount, NumberPrefixModel numberPrefixModel, String referelAmount, String referelCode, String referelId, String totalPayment) {
    }

    protected CheckoutModel(Parcel in) {

        this.checkOutAddressModel = in.readParcelable(AddressModel.class.getClassLoader());
        this.deliveryAmount = in.readString();
        // Rebuilds the list as an ArrayList using DeliveryChannel's class loader, whatever List
        // type was written.
        this.deliveryChannel = in.readArrayList(DeliveryChannel.class.getClassLoader());
        this.discount = in.readString();
        this.voucherCode = in.readString();
        this.voucherDiscount = in.readString();
        this.numberPrefixModel = in.readParcelable(NumberPrefixModel.class.getClassLoader());
        this.referelAmount = in.readString();
        this.referelCode = in.readString();
        this.referelId = in.readString();
        this.totalPayment = in.readString();
        byte tmpAgentFlow = in.readByte();
        // Decodes the byte from writeToParcel: 0 gives null, 1 gives true, and 2 or any other
        // value gives false.
        this.agentFlow = tmpAgentFlow == 0 ? null : tmpAgentFlow == 1;
        this.bundle = in.readBundle();
    }

    /**
     * Required by Parcelable. newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<CheckoutModel> CREATOR = new Creator<CheckoutModel>() {
        @Override
        public CheckoutModel createFromParcel(Parcel source) {
            return new CheckoutModel(source);
        }

        @Override
        public CheckoutModel[] newArray(int size) {
            return new CheckoutModel[size];
        }
    };
}
