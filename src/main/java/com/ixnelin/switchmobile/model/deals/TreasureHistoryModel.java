/*
 * Holds one page of history rows together with the page count and the balance. Gson fills it, and
 * the whole page, rows included, can be parcelled so it is handed over intact. The rows are
 * parcelled through TransactionsModel's own writeToParcel and CREATOR.
 */
package com.ixnelin.switchmobile.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the points or ruby history: its rows, how many pages there are and the balance.
 * Parcelable, as the history tabs receive their first page in their arguments.
 */
public class TreasureHistoryModel implements Parcelable {
    @SerializedName("transactions")
    private List<TransactionsModel> transactions;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("total")
    private int total;

    public List<TransactionsModel> getTransactions() {
        return transactions;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotal() {
        return total;
    }

    protected TreasureHistoryModel(Parcel in) {
        // Each row is rebuilt through TransactionsModel.CREATOR. writeTypedList writes a count
        // first, so a null list written there comes back as null here.
        transactions = in.createTypedArrayList(TransactionsModel.CREATOR);
        // pageCount and total are read after the rows because writeToParcel writes them after the
        // list.
        pageCount = in.readInt();
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(transactions);
        dest.writeInt(pageCount);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TreasureHistoryModel> CREATOR = new Creator<TreasureHistoryModel>() {
        @Override
        public TreasureHistoryModel createFromParcel(Parcel in) {
            return new TreasureHistoryModel(in);
        }

        @Override
        public TreasureHistoryModel[] newArray(int size) {
            return new TreasureHistoryModel[size];
        }
    };
}
