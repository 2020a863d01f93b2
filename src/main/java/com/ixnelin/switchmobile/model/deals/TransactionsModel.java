/*
 * Holds one history row, which Gson fills by the server's field names, and lets it travel between
 * screens as a parcel. The getters only read; nothing here changes a row after it is built. The
 * parcel constructor rebuilds a row from three strings and two ints in exactly the order
 * writeToParcel lays them down.
 */
package com.ixnelin.switchmobile.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the points or ruby history: what it was for, when, its id, and the points and ruby it
 * added (negative when spent). transactionId is text, as the row shows it with setText.
 */
public class TransactionsModel implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("transactionDate")
    private String transactionDate;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("points")
    private int points;
    @SerializedName("ruby")
    private int ruby;

    public String getName() {
        return name;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getPoints() {
        return points;
    }

    public int getRuby() {
        return ruby;
    }

    /**
     * This is the only constructor. Its five reads follow writeToParcel's writes one for one, so a
     * field added to one must be added to the other at the same place.
     */
    protected TransactionsModel(Parcel in) {
        name = in.readString();
        transactionDate = in.readString();
        transactionId = in.readString();
        points = in.readInt();
        ruby = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(transactionDate);
        dest.writeString(transactionId);
        dest.writeInt(points);
        dest.writeInt(ruby);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * TreasureHistoryModel rebuilds its list of rows through this creator with
     * createTypedArrayList.
     */
    public static final Creator<TransactionsModel> CREATOR = new Creator<TransactionsModel>() {
        @Override
        public TransactionsModel createFromParcel(Parcel in) {
            return new TransactionsModel(in);
        }

        @Override
        public TransactionsModel[] newArray(int size) {
            return new TransactionsModel[size];
        }
    };
}
