/*
 * Holds one offered phone number: its mdn, numeric price, display price text, premier flag and
 * availability flag, which Gson fills by key. It also carries screen state in selected and
 * LastClicked. It travels between Android components as a Parcelable. writeToParcel packs the five
 * data fields into a Bundle, and the private Parcel constructor unpacks them by the same keys.
 * selected and LastClicked are not packed, so a parceled copy comes back with false and 0.
 */
package com.ixnelin.switchmobile.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NumberPrefixModel implements Parcelable {
    @SerializedName("mdn")
    private String mdn;


    /**
     * The number as an int, kept apart from mdnPrice, which stores the same price as a string.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("mdnPrice")
    private String mdnPrice;

    @SerializedName("premier")
    private boolean premier;

    @SerializedName("available")
    private boolean available;


    /**
     * Overwritten on every writeToParcel and by the Parcel constructor, so it only ever holds the
     * most recent bundle written or read.
     */
    private Bundle bundle;
    /**
     * Has no SerializedName and is left out of the parcel; it stays 0 until setLastClicked runs.
     */
    private int LastClicked;

    public int getLastClicked() {
        return LastClicked;
    }

    private boolean selected = false;

    public String getMdn() {
        return mdn;
    }

    public String getMdnPrice() {
        return mdnPrice;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Boxes the primitive field, so it never returns null. setSelected unboxes its argument, so
     * passing null throws NullPointerException.
     */
    public Boolean getSelected() {
        return selected;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isPremier() {
        return premier;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setLastClicked(int lastClicked) {
        LastClicked = lastClicked;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setMdnPrice(String mdnPrice) {
        this.mdnPrice = mdnPrice;
    }

    public void setPremier(boolean premier) {
        this.premier = premier;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Android looks up this static field to rebuild instances; createFromParcel hands off to the
     * private constructor, which must read in the same layout writeToParcel wrote.
     */
    public static final Creator<NumberPrefixModel> CREATOR = new Creator<NumberPrefixModel>() {
        @Override
        public NumberPrefixModel createFromParcel(Parcel source) {
            return new NumberPrefixModel(source);
        }

        @Override
        public NumberPrefixModel[] newArray(int size) {
            return new NumberPrefixModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bundle holds only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int byteSequence) {
        // The bundle keys here must match the ones the Parcel constructor reads. Note that the
        // price text uses "mdnprice" in lowercase, unlike its Gson key "mdnPrice".
        bundle = new Bundle();
        bundle.putBoolean("available",available);
        bundle.putString("mdn",mdn);
        bundle.putString("mdnprice",mdnPrice);
        bundle.putBoolean("premier",premier);
        bundle.putInt("price",price);

        // The whole state goes out as a single bundle, so the reader must consume exactly one
        // bundle.
        dest.writeBundle(bundle);
    }

    public NumberPrefixModel(String mdn, boolean premier, int price, String mdnPrice, boolean available) {
        this.mdn = mdn;
        this.premier = premier;
        this.price = price;
        this.mdnPrice = mdnPrice;
        this.available = available;
    }

    private NumberPrefixModel(Parcel in) {
        // Passes this class's loader so the bundle can unmarshal its contents.
        bundle = in.readBundle(NumberPrefixModel.class.getClassLoader());
        // Restore the fields written by writeToParcel
        if (bundle != null) {
            // Runs only when a bundle was read. Otherwise the strings stay null, the flags stay
            // false and price stays 0.
            available = bundle.getBoolean("available");
            mdn = bundle.getString("mdn");
            mdnPrice = bundle.getString("mdnprice");
            premier = bundle.getBoolean("premier");
            price = bundle.getInt("price");
        }
    }

}
