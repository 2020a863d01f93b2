/*
 * Holds a named collection of game categories and parcels it as the name, then a category count,
 * then each GameCategoryModel inline, which in turn nests its GameItemModel entries. Reading walks
 * the same tree in the same order, so every level's writeToParcel must stay in step with its
 * constructor.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable

data class GamesModel(
    val name:String,
    val games:MutableList<GameCategoryModel>
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.run{
            // Categories are stored as a count followed by each category's fields, without type markers
            var count = readInt()
            val list = ArrayList<GameCategoryModel>(count)
            // Each pass consumes one whole category, including its nested items, before the next
            // begins.
            while (count != 0) {
                list.add(GameCategoryModel.CREATOR.createFromParcel(this))
                count--
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(games.size)
        for (game in games) {
            game.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GamesModel> {
        override fun createFromParcel(parcel: Parcel): GamesModel {
            return GamesModel(parcel)
        }

        override fun newArray(size: Int): Array<GamesModel?> {
            return arrayOfNulls(size)
        }
    }
}
