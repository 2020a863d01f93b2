/*
 * Represents one deal with name, id and validity strings, discount, points and ruby ints, images,
 * flags and an optional damId, and serialises it to and from a Parcel. Fields are written in
 * declaration order, Booleans as 1 or 0 ints and the image list as a count followed by each
 * parcelable. The Parcel constructor reads them back in the same sequence.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

data class DealOrchastratorNoMessageModel(val dealName: String, val dealId: String, val validFrom: String, val validTo: String, val discount: Int,
                                          val points: Int, val ruby:Int, val imageList: List<ImageModel>, var favourite: Boolean,
                                          val special: Boolean, var quantity: Int, val maxOrder: Int, val hasExpired:Boolean, var damId: Int?): Parcelable {
    /**
     * The image list is read as a count, then that many readParcelable calls. damId reads a
     * presence int and reads its value only when that int is nonzero, so a 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        ArrayList<ImageModel>().apply { repeat(parcel.readInt()) { this.add(parcel.readParcelable(DealOrchastratorNoMessageModel::class.java.classLoader)!!) } },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dealName)
        parcel.writeString(dealId)
        parcel.writeString(validFrom)
        parcel.writeString(validTo)
        parcel.writeInt(discount)
        parcel.writeInt(points)
        parcel.writeInt(ruby)
        // The count goes first so the reader knows how many readParcelable calls to make.
        parcel.writeInt(imageList.size)
        imageList.forEach {
            parcel.writeParcelable(it, flags) }
        parcel.writeInt(if (favourite) 1 else 0)
        parcel.writeInt(if (special) 1 else 0)
        parcel.writeInt(quantity)
        parcel.writeInt(maxOrder)
        parcel.writeInt(if (hasExpired) 1 else 0)
        // A nullable damId is written as 0 alone, or as 1 followed by the value.
        damId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<DealOrchastratorNoMessageModel> {
        override fun createFromParcel(parcel: Parcel): DealOrchastratorNoMessageModel {
            return DealOrchastratorNoMessageModel(parcel)
        }

        override fun newArray(size: Int): Array<DealOrchastratorNoMessageModel?> {
            return arrayOfNulls(size)
        }
    }
}
