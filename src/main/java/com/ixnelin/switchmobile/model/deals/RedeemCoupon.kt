/*
 * Pairs a coupon code with its expiry string and parcels both as strings, code first.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

data class RedeemCoupon(val Code: String, val ExpDate: String): Parcelable {
    /**
     * Reads in the same order as writeToParcel. A null string in the parcel makes the !! assertion
     * throw a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Code)
        parcel.writeString(ExpDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedeemCoupon> {
        override fun createFromParcel(parcel: Parcel): RedeemCoupon {
            return RedeemCoupon(parcel)
        }

        override fun newArray(size: Int): Array<RedeemCoupon?> {
            return arrayOfNulls(size)
        }
    }
}
