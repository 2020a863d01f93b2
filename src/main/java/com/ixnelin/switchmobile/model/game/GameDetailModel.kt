/*
 * Carries the full details of one game, including a challenge message, a reward resource and a
 * message list, across Android Parcels. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both together. Nested
 * MessageListModel values write their own fields inline and are read back through
 * MessageListModel.CREATOR, while the reward resource goes through Java serialization.
 */
package com.ixnelin.switchmobile.model.game

import android.os.Parcel
import android.os.Parcelable
import com.ixnelin.switchmobile.model.missions.RewardOrchastratorModel

data class GameDetailModel(
    val gameName:String,
    val gameDesc:String,
    val categoryName:String,
    val gameId:Long,
    val points:Int,
    val ruby:Int,
    val imageUrl:String,
    val launchUrl:String,
    val challenge: MessageListModel,
    val resource:RewardOrchastratorModel,
    val messageList: MutableList<MessageListModel>,
    val purchased: Boolean
    ):Parcelable {
    /**
     * Strings are read with !!, so a null where a string was expected throws NullPointerException
     * instead of building a partial model.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        MessageListModel.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as RewardOrchastratorModel,
        parcel.run {
            // Messages are stored as a count followed by each message's fields, without type markers
            var count = readInt()
            val messageList = ArrayList<MessageListModel>(count)
            while (count != 0) {
                messageList.add(MessageListModel.CREATOR.createFromParcel(this))
                count--
            }
            messageList
        },
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameName)
        parcel.writeString(gameDesc)
        parcel.writeString(categoryName)
        parcel.writeLong(gameId)
        parcel.writeInt(points)
        parcel.writeInt(ruby)
        parcel.writeString(imageUrl)
        parcel.writeString(launchUrl)
        challenge.writeToParcel(parcel, 0)
        // On reading, the cast assumes the serialized object is a RewardOrchastratorModel, and any
        // other type throws ClassCastException.
        parcel.writeSerializable(resource)
        parcel.writeInt(messageList.size)
        for (message in messageList) {
            message.writeToParcel(parcel, 0)
        }
        // The boolean is stored as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (purchased) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameDetailModel> {
        override fun createFromParcel(parcel: Parcel): GameDetailModel {
            return GameDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<GameDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
