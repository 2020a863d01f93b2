/*
 * Holds an order's payment summary and copies it through an Android Parcel: product lines,
 * subtotal, discount, total, payment method, delivery charge and partner, continue and cancel
 * flags, an untyped mdn cost and a remaining-time string. Gson fills it from the annotated JSON
 * keys. writeToParcel writes the scalar fields first and the product list last, and the Parcel
 * constructor reads them back in that same order rather than in declaration order. CREATOR, also
 * returned by getCREATOR, rebuilds instances through that constructor.
 */
package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentDetail implements Parcelable {
    @SerializedName("productDetails")
    @Expose
    private List<ProductDetail> productDetails = null;
    @SerializedName("productSubtotal")
    @Expose
    private String productSubtotal;
    @SerializedName("totalDiscount")
    @Expose
    private String totalDiscount;
    @SerializedName("totalPayment")
    @Expose
    private String totalPayment;
    @SerializedName("paymentMethodName")
    @Expose
    private String paymentMethodName;
    @SerializedName("deliveryCharge")
    @Expose
    private String deliveryCharge;
    @SerializedName("deliveryPartner")
    @Expose
    private String deliveryPartner;
    /**
     * Boxed Booleans keep null apart from false; the parcel carries each of these three-state
     * flags in one byte.
     */
    @SerializedName("toContinue")
    @Expose
    private Boolean toContinue;
    @SerializedName("toCancel")
    @Expose
    private Boolean toCancel;
    /**
     * Declared as Object so Gson can store whatever JSON value arrives (Double, String, Map or
     * List), which writeValue then writes according to its runtime type.
     */
    @SerializedName("mdnCost")
    @Expose
    private Object mdnCost;
    @SerializedName("mdnReservedRemainingTime")
    @Expose
    private String mdnReservedRemainingTime;

    /**
     * Public no-arg constructor so the object can be created without a Parcel, for example by
     * Gson.
     */
    public PaymentDetail() {
    }

    /**
     * Returns the same static CREATOR field, exposed through a getter.
     */
    public static Creator<PaymentDetail> getCREATOR() {
        return CREATOR;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getDeliveryPartner() {
        return deliveryPartner;
    }

    public Object getMdnCost() {
        return mdnCost;
    }

    public String getMdnReservedRemainingTime() {
        return mdnReservedRemainingTime;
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

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDeliveryPartner(String deliveryPartner) {
        this.deliveryPartner = deliveryPartner;
    }

    public void setMdnCost(Object mdnCost) {
        this.mdnCost = mdnCost;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public void setProductDetails(List<ProductDetail> productDetails) {
        this.productDetails = productDetails;
    }

    public void setProductSubtotal(String productSubtotal) {
        this.productSubtotal = productSubtotal;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productSubtotal);
        parcel.writeString(totalDiscount);
        parcel.writeString(totalPayment);
        parcel.writeString(paymentMethodName);
        parcel.writeString(deliveryCharge);
        parcel.writeString(deliveryPartner);
        // Example: toContinue null writes 0, true writes 1 and false writes 2; the constructor
        // maps 0 back to null, 1 to true and any other value to false.
        parcel.writeByte((byte) (toContinue == null ? 0 : toContinue ? 1 : 2));
        parcel.writeByte((byte) (toCancel == null ? 0 : toCancel ? 1 : 2));
        parcel.writeString(mdnReservedRemainingTime);
        // writeValue tags the value with its type so that readValue can rebuild it; it throws a
        // RuntimeException for a type Parcel cannot write.
        parcel.writeValue(mdnCost);
        // Written last; a null list is written as a length of -1 and read back as null.
        parcel.writeTypedList(productDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order as writeToParcel; a mismatch shifts every later field.
     */
    protected PaymentDetail(Parcel source) {
        this.productSubtotal = source.readString();
        this.totalDiscount = source.readString();
        this.totalPayment = source.readString();
        this.paymentMethodName = source.readString();
        this.deliveryCharge = source.readString();
        this.deliveryPartner = source.readString();
        byte tmpToContinue = source.readByte();
        this.toContinue = tmpToContinue == 0 ? null : tmpToContinue == 1;
        byte tmpToCancel = source.readByte();
        this.toCancel = tmpToCancel == 0 ? null : tmpToCancel == 1;
        this.mdnReservedRemainingTime = source.readString();
        // The class loader is passed so that readValue can load any Parcelable class stored in
        // mdnCost.
        this.mdnCost = source.readValue(PaymentDetail.class.getClassLoader());
        // Each ProductDetail is rebuilt with its own CREATOR.
        this.productDetails = source.createTypedArrayList(ProductDetail.CREATOR);

    }

    public static final Creator<PaymentDetail> CREATOR = new Creator<PaymentDetail>() {
        @Override
        public PaymentDetail createFromParcel(Parcel source) {
            return new PaymentDetail(source);
        }
        @Override
        public PaymentDetail[] newArray(int size) {
            return new PaymentDetail[size];
        }
    };
}
