/*
 * Carries one deal id with its browsed and favourite flags across Android components by writing
 * them into a Parcel and rebuilding them in the same order.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

data class AddFavouriteModel(val browsed: Boolean, val dealId: String, val favourite: Boolean) :
    Parcelable {
    /**
     * Reads in the exact order writeToParcel writes: flag, id, flag. Any nonzero int reads back as
     * true, and a null id throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (browsed) 1 else 0)
        parcel.writeString(dealId)
        parcel.writeInt(if (favourite) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddFavouriteModel> {
        override fun createFromParcel(parcel: Parcel): AddFavouriteModel {
            return AddFavouriteModel(parcel)
        }

        override fun newArray(size: Int): Array<AddFavouriteModel?> {
            return arrayOfNulls(size)
        }
    }

}
