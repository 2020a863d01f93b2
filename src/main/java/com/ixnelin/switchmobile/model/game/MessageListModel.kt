/*
 * Carries an id, a list of text points and a title between components, either as a Parcelable
 * rebuilt by a swappable Creator or through Java serialization.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MessageListModel(
    val id: Int,
    val pointsList: List<String>,
    val title: String
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order id, list, title is the format Creator reads back; changing one side
        // alone misreads every field after the change.
        parcel.writeInt(this.id)
        parcel.writeStringList(this.pointsList)
        parcel.writeString(this.title)
    }

    class Creator : Parcelable.Creator<MessageListModel> {
        override fun createFromParcel(parcel: Parcel): MessageListModel {
            // A null list or title read back fails at the !! with a NullPointerException.
            return MessageListModel(
                id = parcel.readInt(),
                pointsList = parcel.createStringArrayList()!!,
                title = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MessageListModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        // Replaceable creator, set to the default one on class load
        lateinit var CREATOR: Parcelable.Creator<MessageListModel>

        init {
            CREATOR = Creator()
        }
    }
}
