/*
 * Holds the payment history list that Gson fills from the "paymentHistoryDTOlist" JSON key. It
 * declares itself Parcelable, with a CREATOR that builds instances through the protected Parcel
 * constructor.
 */
package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryDashBoardModelNew implements Parcelable {
    /**
     * Starts null, so getPaymentHistoryDTOlist returns null until Gson or the setter supplies a
     * list.
     */
    @SerializedName("paymentHistoryDTOlist")
    @Expose
    private List<PaymentHistoryDTOlist> paymentHistoryDTOlist = null;

    public List<PaymentHistoryDTOlist> getPaymentHistoryDTOlist() {
        return paymentHistoryDTOlist;
    }

    public void setPaymentHistoryDTOlist(List<PaymentHistoryDTOlist> paymentHistoryDTOlist) {
        this.paymentHistoryDTOlist = paymentHistoryDTOlist;
    }

    protected HistoryDashBoardModelNew(Parcel in) {
    }

    public static final Creator<HistoryDashBoardModelNew> CREATOR = new Creator<HistoryDashBoardModelNew>() {
        @Override
        public HistoryDashBoardModelNew createFromParcel(Parcel in) {
            return new HistoryDashBoardModelNew(in);
        }

        @Override
        public HistoryDashBoardModelNew[] newArray(int size) {
            return new HistoryDashBoardModelNew[size];
        }
    };

    /**
     * Public no-arg constructor for creating the object without a Parcel; the list stays null
     * here.
     */
    public HistoryDashBoardModelNew() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
