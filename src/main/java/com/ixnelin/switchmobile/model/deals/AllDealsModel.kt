/*
 * Packs one category's deals, its page count and an optional reward total into a Parcel and
 * rebuilds them. writeToParcel and the Parcel constructor must keep the same order: name, id, page
 * count, reward marker and reward, deal count, then each deal.
 */
package com.ixnelin.switchmobile.model.deals

import android.os.Parcel
import android.os.Parcelable

data class AllDealsModel(
    val categoryName: String,
    val categoryId:Int,
    val pageCount: Int,
    var totalRewards: RewardModel?,
    val deals: MutableList<DealOrchastratorNoMessageModel>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if(parcel.readInt()!=0) RewardModel.createFromParcel(parcel) else null,
        arrayListOf<DealOrchastratorNoMessageModel>().apply {
            // The range bound is read once, so a stored count of 3 reads exactly three deals and 0
            // gives an empty list.
            for(i in 0 until parcel.readInt())
                add(DealOrchastratorNoMessageModel.createFromParcel(parcel))
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName)
        parcel.writeInt(categoryId)
        parcel.writeInt(pageCount)
        // The 1 or 0 marker tells the constructor whether reward data follows before it tries to
        // read any.
        if(totalRewards!=null) {
            parcel.writeInt(1)
            totalRewards!!.writeToParcel(parcel,0)
        }
        else
            parcel.writeInt(0)
        parcel.writeInt(deals.size)
        deals.forEach { it.writeToParcel(parcel,0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllDealsModel> {
        override fun createFromParcel(parcel: Parcel): AllDealsModel {
            return AllDealsModel(parcel)
        }

        override fun newArray(size: Int): Array<AllDealsModel?> {
            return arrayOfNulls(size)
        }
    }

}
