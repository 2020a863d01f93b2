/*
 * Holds one payment history entry, read from JSON through Gson's @SerializedName keys and passed
 * between Android components as a Parcelable. Fields are filled by reflection into the private
 * fields or through the setters, and are read back through plain getters. writeToParcel and the
 * Parcel constructor work as a matched pair: the constructor, reached through CREATOR, reads the
 * fields in exactly the order writeToParcel wrote them. Each nullable Integer is preceded by a
 * presence byte. Amounts and dates stay as strings, with no parsing or checks here.
 */
package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistoryDTOlist implements Parcelable {

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("startDate")
    private String startDate;

    @Expose
    @SerializedName("paymentMethodName")
    private String paymentMethodName;

    @Expose
    @SerializedName("virtualAccount")
    private String virtualAccount;

    @Expose
    @SerializedName("endDate")
    private String endDate;

    @Expose
    @SerializedName("mdn")
    private String mdn;

    @Expose
    @SerializedName("shippingAddress")
    private String shippingAddress;

    /**
     * The JSON key is "quanity" exactly as written, and Gson fills this field only from that key,
     * so a payload that sends any other spelling leaves it null.
     */
    @Expose
    @SerializedName("quanity")
    private Integer quanity;

    /**
     * The amount is kept as text, so any numeric parsing, formatting or currency handling falls to
     * the caller.
     */
    @Expose
    @SerializedName("amount")
    private String amount;

    /**
     * A boxed Integer stays null when its key is absent from the JSON, which is why writeToParcel
     * guards each of these fields with a presence byte.
     */
    @Expose
    @SerializedName("transactionId")
    private Integer transactionId;

    @Expose
    @SerializedName("transactionType")
    private Integer transactionType;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("statusCode")
    private Integer statusCode;

    @Expose
    @SerializedName("paymentMethodId")
    private Integer paymentMethodId;

    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    @Expose
    @SerializedName("planName")
    private String planName;

    @Expose
    @SerializedName("mdnReservedRemainingTime")
    private String mdnReservedRemainingTime;

    public String getAmount() {
        return amount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public void setDeliveryOrderId(String deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMdn() {
        return mdn;
    }

    public String getMdnReservedRemainingTime() {
        return mdnReservedRemainingTime;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    public String getPlanName() {
        return planName;
    }

    public Integer getQuanity() {
        return quanity;
    }

    public String getRefundReferenceNumber() {
        return refundReferenceNumber;
    }

    public void setRefundReferenceNumber(String refundReferenceNumber) {
        this.refundReferenceNumber = refundReferenceNumber;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getTransactionId() {
        return transactionId;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    public String getVirtualAccount() {
        return virtualAccount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setMdnReservedRemainingTime(String mdnReservedRemainingTime) {
        this.mdnReservedRemainingTime = mdnReservedRemainingTime;
    }

    /**
     * The parameter is a primitive int that is boxed on assignment, so this setter can never clear
     * the field to null; the field is null only when it is never set or when a parcel carries a 0
     * presence byte.
     */
    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setQuanity(Integer quanity) {
        this.quanity = quanity;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionType(Integer transactionType) {
        this.transactionType = transactionType;
    }

    public void setVirtualAccount(String virtualAccount) {
        this.virtualAccount = virtualAccount;
    }

    /**
     * These three fields are declared after the accessors but are parceled like the rest, through
     * their getters and setters, between planName and mdnReservedRemainingTime.
     */
    @Expose
    @SerializedName("deliveryOrderId")
    private String deliveryOrderId;

    @Expose
    @SerializedName("refundReferenceNumber")
    private String refundReferenceNumber;

    @Expose
    @SerializedName("paymentReferenceNumber")
    private String paymentReferenceNumber;

    /**
     * Leaves every field null; Gson can use a no-arg constructor to create the instance before it
     * sets fields by reflection.
     */
    public PaymentHistoryDTOlist() {
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must mirror exactly. Adding,
     * removing or reordering a field here without the same change there shifts every later read.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it again, so String fields need
        // no presence marker.
        dest.writeString(this.imageUrl);
        dest.writeString(this.status);
        dest.writeString(this.startDate);
        dest.writeString(this.paymentMethodName);
        dest.writeString(this.virtualAccount);
        dest.writeString(this.endDate);
        dest.writeString(this.mdn);
        dest.writeString(this.shippingAddress);
        // Nullable Integer encoding: a lone byte 0 for null, or byte 1 followed by the int. For
        // quanity = 3 the parcel gets 1 then 3; for null it gets only 0, and the reader skips
        // readInt.
        if (this.quanity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.quanity);
        }
        dest.writeString(this.amount);
        if (this.transactionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.transactionId);
        }
        if (this.transactionType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.transactionType);
        }
        dest.writeString(this.description);
        if (this.statusCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.statusCode);
        }

        if (this.paymentMethodId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.paymentMethodId);
        }

        dest.writeString(this.categoryName);
        dest.writeString(this.planName);
        // The getters return the fields unchanged, so the stream is the same as a direct field
        // write.
        dest.writeString(this.getDeliveryOrderId());
        dest.writeString(this.getRefundReferenceNumber());
        dest.writeString(this.getPaymentReferenceNumber());
        dest.writeString(this.mdnReservedRemainingTime);
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading in the same order; a
     * parcel with any other layout yields misaligned values.
     */
    protected PaymentHistoryDTOlist(Parcel in) {
        this.imageUrl = in.readString();
        this.status = in.readString();
        this.startDate = in.readString();
        this.paymentMethodName = in.readString();
        this.virtualAccount = in.readString();
        this.endDate = in.readString();
        this.mdn = in.readString();
        this.shippingAddress = in.readString();
        // A 0 byte means the writer stored null and no int follows; any other byte means an int
        // follows.
        if (in.readByte() == 0) {
            this.quanity = null;
        } else {
            this.quanity = in.readInt();
        }
        this.amount = in.readString();
        if (in.readByte() == 0) {
            this.transactionId = null;
        } else {
            this.transactionId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.transactionType = null;
        } else {
            this.transactionType = in.readInt();
        }
        this.description = in.readString();
        if (in.readByte() == 0) {
            this.statusCode = null;
        } else {
            this.statusCode = in.readInt();
        }
        if (in.readByte() == 0) {
            this.paymentMethodId = null;
        } else {
            this.paymentMethodId = in.readInt();
        }
        this.categoryName = in.readString();
        this.planName = in.readString();
        // These setters only assign, so the effect is the same as assigning the fields directly.
        this.setDeliveryOrderId(in.readString());
        this.setRefundReferenceNumber(in.readString());
        this.setPaymentReferenceNumber(in.readString());
        this.mdnReservedRemainingTime = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery looks up this public static final field to rebuild instances
     * and to allocate typed arrays.
     */
    public static final Creator<PaymentHistoryDTOlist> CREATOR = new Creator<PaymentHistoryDTOlist>() {
        @Override
        public PaymentHistoryDTOlist createFromParcel(Parcel source) {
            return new PaymentHistoryDTOlist(source);
        }

        @Override
        public PaymentHistoryDTOlist[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new PaymentHistoryDTOlist[size];
        }
    };
}
