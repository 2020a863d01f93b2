/*
 * Carries one game category, its id, page count and games across Android Parcels. writeToParcel
 * and the Parcel constructor must keep the same order: name, id, page count, then the game count
 * followed by each GameItemModel's own fields. CREATOR rebuilds instances by calling that
 * constructor.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable

data class GameCategoryModel(
    val categoryName: String,
    val categoryId: Int,
    val pageCount:Int,
    val items: MutableList<GameItemModel>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.run {
            // Items are stored as a count followed by each item's fields, without type markers
            var count = readInt()
            val list = ArrayList<GameItemModel>(count)
            // A stored count of 2 reads two items back to back, and a count of 0 leaves the list
            // empty.
            while (count != 0) {
                list.add(GameItemModel.CREATOR.createFromParcel(this))
                count--
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName)
        parcel.writeInt(categoryId)
        parcel.writeInt(pageCount)
        // The size goes first so the reader knows how many items to consume.
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameCategoryModel> {
        override fun createFromParcel(parcel: Parcel): GameCategoryModel {
            return GameCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<GameCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
