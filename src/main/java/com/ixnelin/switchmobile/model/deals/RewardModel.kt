/*
 * Lets the user's points and ruby balances travel between screens as a parcel of two ints, written
 * and read back in the same order.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's balances: points and ruby.
 */
data class RewardModel(val points: Int, val ruby: Int) : Parcelable {
    /**
     * Reads points and then ruby, matching writeToParcel; both are ints, so a swapped order would
     * not fail but would quietly exchange the two balances.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(points)
        parcel.writeInt(ruby)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardModel> {
        override fun createFromParcel(parcel: Parcel): RewardModel {
            return RewardModel(parcel)
        }

        override fun newArray(size: Int): Array<RewardModel?> {
            return arrayOfNulls(size)
        }
    }
}
