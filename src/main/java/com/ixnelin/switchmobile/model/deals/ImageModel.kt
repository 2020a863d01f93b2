/*
 * Lets a deal image's name and address travel between screens as a parcel: the two nullable
 * strings are written and read back in the same order.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

/**
 * One image of a deal: its name and where it is served from.
 */
data class ImageModel(val name: String?, val imageUrl: String?) : Parcelable {
    /**
     * Reads name and then imageUrl, the order writeToParcel writes them; swapping either side
     * would put the address into name.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the platform
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(parcel: Parcel): ImageModel {
            return ImageModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageModel?> {
            return arrayOfNulls(size)
        }
    }
}
