/*
 * Parcels a single status string, written by writeToParcel and read back by the companion CREATOR.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable

data class PurchaseGameModel(
    val status: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.status)
    }

    companion object CREATOR : Parcelable.Creator<PurchaseGameModel> {
        override fun createFromParcel(parcel: Parcel): PurchaseGameModel {
            // If the status was written as null, readString returns null and the !! then throws
            // instead of building the model.
            return PurchaseGameModel(
                status = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PurchaseGameModel?> {
            return arrayOfNulls(size)
        }

    }
}
