/*
 * Carries one deal category's name, numeric id, image address and a nullable selection flag, and
 * lets it cross Android component boundaries as a Parcelable. writeToParcel and the protected
 * Parcel constructor must handle the fields in the same order: name, id, image address, then the
 * flag byte.
 */
package com.ixnelin.switchmobile.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryDetailsModel implements Parcelable {
    String name;
    int id;
    String imageUrl;

    /**
     * Has three states, null, true or false, and the parcel code keeps all three.
     */
    Boolean selectedItem;


    public CategoryDetailsModel(String name, int id, String urlName, Boolean itemSelected) {
        this.name = name;
        this.id = id;
        this.imageUrl = urlName;
        this.selectedItem = itemSelected;
    }

    public static final Creator<CategoryDetailsModel> CREATOR = new Creator<CategoryDetailsModel>() {
        @Override
        public CategoryDetailsModel createFromParcel(Parcel in) {
            return new CategoryDetailsModel(in);
        }

        @Override
        public CategoryDetailsModel[] newArray(int size) {
            return new CategoryDetailsModel[size];
        }
    };

    /**
     * Returns the same static creator Android uses to rebuild instances from a parcel.
     */
    public static Creator<CategoryDetailsModel> getCREATOR() {
        return CREATOR;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public Boolean getSelectedItem() {
        return selectedItem;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedItem(Boolean selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        // Encodes the flag as 0 for null, 1 for true and 2 for false; for example false is written
        // as 2, and the constructor below reads it back as false because 2 is not 1.
        dest.writeByte(this.selectedItem == null ? (byte) 0 : this.selectedItem ? (byte) 1 : (byte) 2);
    }

    protected CategoryDetailsModel(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.imageUrl = in.readString();
        byte selectedItem = in.readByte();
        this.selectedItem = selectedItem == 0 ? null : selectedItem == 1;
    }

}
