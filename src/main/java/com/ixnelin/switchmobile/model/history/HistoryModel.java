package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a delivery's tracking history: its description and its date as text ("day-month-year
 * time"). DeliveryTrackingModel parcels a list of these with writeTypedList.
 */
public class HistoryModel implements Parcelable {
    @SerializedName("desc")
    private String desc;
    @SerializedName("date")
    private String date;

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    protected HistoryModel(Parcel in) {
        desc = in.readString();
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryModel> CREATOR = new Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel in) {
            return new HistoryModel(in);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };
}
