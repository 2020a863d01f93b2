/*
 * Holds a history record: delivery, cost and payment totals as strings, a PaymentHistoryDTOlist, a
 * list of ProductDetail items and two Boolean flags, passed between Android components as a
 * Parcelable. The Parcel constructor must read back exactly what writeToParcel writes, in the same
 * order. The nested payment object travels as Gson JSON text, and the product list uses
 * ProductDetail's own CREATOR. There are getters only, so fields are filled by reflection-based
 * parsing or by the Parcel constructor.
 */
package com.ixnelin.switchmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.model.history.ProductDetail;

import java.util.List;

public class CarouselHistoryModel implements Parcelable{

    public static final Creator<CarouselHistoryModel> CREATOR = new Creator<CarouselHistoryModel>() {
        @Override
        public CarouselHistoryModel createFromParcel(Parcel in) {
            return new CarouselHistoryModel(in);
        }

        @Override
        public CarouselHistoryModel[] newArray(int size) {
            return new CarouselHistoryModel[size];
        }
    };

    @Expose
    @SerializedName("deliveryCharge")
    private String deliveryCharge;
    @Expose
    @SerializedName("deliveryPartner")
    private String deliveryPartner;
    @Expose
    @SerializedName("mdnCost")
    private String mdnCost;
    @Expose
    @SerializedName("mdnReservedRemainingTime")
    private String mdnReservedRemainingTime;
    @Expose
    @SerializedName("paymentHistoryDTO")
    private PaymentHistoryDTOlist paymentHistoryDTO;
    @Expose
    @SerializedName("paymentMethodName")
    private String paymentMethodName;
    /**
     * Starts explicitly as null; a record parsed without productDetails keeps null, and
     * writeTypedList and createTypedArrayList carry that null through a parcel.
     */
    @Expose
    @SerializedName("productDetails")
    private List<ProductDetail> productDetails = null;
    @Expose
    @SerializedName("productSubtotal")
    private String productSubtotal;
    /**
     * Boxed, so it may be null after parsing; a parcel round trip turns null into false.
     */
    @Expose
    @SerializedName("toCancel")
    private Boolean toCancel;
    @Expose
    @SerializedName("toContinue")
    private Boolean toContinue;
    @Expose
    @SerializedName("totalDiscount")
    private String totalDiscount;
    @Expose
    @SerializedName("totalPayment")
    private String totalPayment;

    /**
     * Reads in the order writeToParcel writes; a read added or moved on one side only misaligns
     * every later field.
     */
    protected CarouselHistoryModel(Parcel in) {
        deliveryCharge = in.readString();
        deliveryPartner = in.readString();
        mdnCost = in.readString();
        mdnReservedRemainingTime = in.readString();
        // The payment object arrives as the JSON text that writeToParcel produced with Gson; a
        // null object was written as the text null and parses back to null.
        paymentHistoryDTO = new Gson().fromJson(in.readString(), PaymentHistoryDTOlist.class);
        paymentMethodName = in.readString();
        productDetails = in.createTypedArrayList(ProductDetail.CREATOR);
        productSubtotal = in.readString();
        // Any non-zero byte reads as true, so a flag that was null or false both come back as
        // false.
        toCancel = in.readByte() != 0;
        toContinue = in.readByte() != 0;
        totalDiscount = in.readString();
        totalPayment = in.readString();
    }

    public static Creator<CarouselHistoryModel> getCREATOR() {
        return CREATOR;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getDeliveryPartner() {
        return deliveryPartner;
    }

    public String getMdnCost() {
        return mdnCost;
    }

    public String getMdnReservedRemainingTime() {
        return mdnReservedRemainingTime;
    }

    public PaymentHistoryDTOlist getPaymentHistoryDTO() {
        return paymentHistoryDTO;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public List<ProductDetail> getProductDetails() {
        return productDetails;
    }

    public String getProductSubtotal() {
        return productSubtotal;
    }

    public Boolean getToCancel() {
        return toCancel;
    }

    public Boolean getToContinue() {
        return toContinue;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deliveryCharge);
        parcel.writeString(deliveryPartner);
        parcel.writeString(mdnCost);
        parcel.writeString(mdnReservedRemainingTime);
        // Turns the nested object into JSON so that it needs no Parcelable of its own; each call
        // creates a new Gson instance.
        parcel.writeString(new Gson().toJson(paymentHistoryDTO));
        parcel.writeString(paymentMethodName);
        parcel.writeTypedList(productDetails);
        parcel.writeString(productSubtotal);
        // Boolean.TRUE.equals keeps a null flag from throwing on unboxing and writes it as 0.
        parcel.writeByte((byte) (Boolean.TRUE.equals(toCancel) ? 1 : 0));
        parcel.writeByte((byte) (Boolean.TRUE.equals(toContinue) ? 1 : 0));
        parcel.writeString(totalDiscount);
        parcel.writeString(totalPayment);
    }
}
