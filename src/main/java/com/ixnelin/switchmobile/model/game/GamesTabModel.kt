/*
 * Parcels a list of GamesModel tabs as a count followed by each element written in turn. It
 * rebuilds the list by reading that count back, then reading that many elements through
 * GamesModel.CREATOR.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable

data class GamesTabModel(
    val tabs: List<GamesModel>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.tabs.size)
        this.tabs.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GamesTabModel> {
        override fun createFromParcel(parcel: Parcel): GamesTabModel {
            // The count must be read first and match what writeToParcel wrote, or every later read
            // falls out of step with the parcel.
            val size = parcel.readInt()
            val list = ArrayList<GamesModel>(size)
            for (i in 0 until size) {
                list.add(GamesModel.CREATOR.createFromParcel(parcel) as GamesModel)
            }
            return GamesTabModel(
                tabs = list
            )
        }

        override fun newArray(size: Int): Array<GamesTabModel?> {
            return arrayOfNulls(size)
        }

    }
}
