package com.ixnelin.switchmobile.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled block of text lines: type is the title (a deal's instruction tab, the prefix list's
 * label) and text the lines under it. Parcelable, as screens hand it to each other in their
 * arguments.
 */
public class MessageModel implements Parcelable {
    @SerializedName("text")
    private List<String> text;
    @SerializedName("type")
    private String type;

    public MessageModel(List<String> text, String type) {
        this.text = text;
        this.type = type;
    }

    public List<String> getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    protected MessageModel(Parcel in) {
        text = in.createStringArrayList();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(text);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
