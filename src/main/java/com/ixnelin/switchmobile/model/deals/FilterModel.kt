/*
 * A named filter option with a numeric id and a selectable flag, parcelled as a string, an int and
 * a 1/0 int, in that order.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

data class FilterModel(val name: String, val id: Int, var selectedItem: Boolean): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
        // selectedItem is stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (selectedItem) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterModel> {
        override fun createFromParcel(parcel: Parcel): FilterModel {
            return FilterModel(parcel)
        }

        override fun newArray(size: Int): Array<FilterModel?> {
            return arrayOfNulls(size)
        }
    }
}
