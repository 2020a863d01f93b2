/*
 * Wraps a list of HistoryModel entries and copies it through an Android Parcel as a typed list,
 * rebuilding each entry with HistoryModel.CREATOR.
 */
package com.ixnelin.switchmobile.model.history;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeliveryTrackingModel implements Parcelable {
    private List<HistoryModel> history;

    public List<HistoryModel> getHistory() {
        return history;
    }

    public void setHistory(List<HistoryModel> history) {
        this.history = history;
    }

    protected DeliveryTrackingModel(Parcel in) {
        // createTypedArrayList first reads the length that writeTypedList wrote; for a null list
        // that length is -1 and it returns null, so history stays null after a round trip.
        this.history = in.createTypedArrayList(HistoryModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(history);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<DeliveryTrackingModel> CREATOR = new Creator<DeliveryTrackingModel>() {
        @Override
        public DeliveryTrackingModel createFromParcel(Parcel in) {
            return new DeliveryTrackingModel(in);
        }

        @Override
        public DeliveryTrackingModel[] newArray(int size) {
            return new DeliveryTrackingModel[size];
        }
    };
}
