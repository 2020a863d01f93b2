/*
 * Describes a single game entry with its points and ruby values, image and launch addresses and
 * purchase state, and moves it through Android Parcels. It also implements Serializable, and every
 * property is a String, Long, Int or Boolean. GameCategoryModel reuses the Parcel read and write,
 * which follow the same field order, to embed items in its own parcel.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class GameItemModel(
    val gameName:String,
    val gameDesc:String,
    val gameId:Long,
    val points:Int,
    val ruby:Int,
    val imagrUrl:String,
    val launchUrl:String,
    val purchased:Boolean
):Parcelable, Serializable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameName)
        parcel.writeString(gameDesc)
        parcel.writeLong(gameId)
        parcel.writeInt(points)
        parcel.writeInt(ruby)
        parcel.writeString(imagrUrl)
        parcel.writeString(launchUrl)
        parcel.writeInt(if (purchased) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameItemModel> {
        override fun createFromParcel(parcel: Parcel): GameItemModel {
            return GameItemModel(parcel)
        }

        override fun newArray(size: Int): Array<GameItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
