/*
 * Holds reward totals, category and deal lists, a purchase flag and a timer string, and flattens
 * them into a Parcel for passing between Android components. writeToParcel and the Parcel
 * constructor must stay exact mirrors in field order and encoding.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

data class CategoryModel( var totalRewards: RewardModel?,
                          var categoryDetails: List<CategoryDetailsModel>?,
                          var allDeals: List<AllDealsModel>?,
                          var newVoucherPurchased: Boolean?,
                          var flashTimer: String?
): Parcelable {
    /**
     * Each nullable field starts with a presence int. A 0 means null and no payload follows, so a
     * null categoryDetails leaves the next int as the allDeals flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else RewardModel.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else ArrayList<CategoryDetailsModel>().apply { repeat(parcel.readInt()) { this.add(parcel.readParcelable(
            CategoryModel::class.java.classLoader)!!) } } },
        parcel.readInt().let { if (it == 0) null else ArrayList<AllDealsModel>().apply { repeat(parcel.readInt()) { this.add(AllDealsModel.createFromParcel(parcel)) } } },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written without a class name, so the reader must call RewardModel.createFromParcel
        // directly, as it also does for allDeals items. categoryDetails items use writeParcelable
        // and are read back with readParcelable.
        totalRewards?.let { parcel.writeInt(1);it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        categoryDetails?.let { parcel.writeInt(1);parcel.writeInt(it.size);it.forEach { data ->
            parcel.writeParcelable(data, flags)
        } } ?: parcel.writeInt(0)
        allDeals?.let { parcel.writeInt(1);parcel.writeInt(it.size);it.forEach { data -> data.writeToParcel(parcel, 0) } } ?: parcel.writeInt(0)
        newVoucherPurchased?.let { parcel.writeInt(1);parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        parcel.writeString(flashTimer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
