/*
 * Parcels a tab's name and numeric id; createFromParcel reads them back in the same
 * string-then-int order they are written.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable

data class TabModel(
    val name: String,
    val id: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<TabModel> {
        override fun createFromParcel(parcel: Parcel): TabModel {
            // Reading the int before the string would misalign the parcel, and a null name throws
            // at the !!.
            return TabModel(
                name = parcel.readString()!!,
                id = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<TabModel?> {
            return arrayOfNulls(size)
        }

    }
}
