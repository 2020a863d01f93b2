/*
 * Holds one game's details and copies them through an Android Parcel: its name, description and
 * category, its id, point and ruby counts, its image and launch URLs, its purchase state, a
 * challenge, a message list and a reward resource. writeToParcel and the Parcel constructor must
 * visit the fields in the same order, since a Parcel carries no field names. CREATOR rebuilds
 * instances by calling that constructor.
 */
package com.ixnelin.switchmobile.model.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnelin.switchmobile.model.missions.RewardOrchastratorModel;

import java.util.List;

public class GamesDetailsModel implements Parcelable {
    private String gameName;
    private String gameDesc;
    private String categoryName;
    private long gameId;
    private int points;
    private int ruby;
    private String imageUrl;
    private String launchUrl;
    /**
     * Boxed so it can hold null as a third state besides true and false; the parcel keeps all
     * three states in a single byte.
     */
    private Boolean purchased;
    private MessageListModel challenge;
    private List<MessageListModel> messageList;
    private RewardOrchastratorModel resource;

    public String getCategoryName() {
        return categoryName;
    }

    public MessageListModel getChallenge() {
        return challenge;
    }

    public String getGameDesc() {
        return gameDesc;
    }

    public long getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public List<MessageListModel> getMessageList() {
        return messageList;
    }

    public int getPoints() {
        return points;
    }

    public Boolean getPurchased() {
        return purchased;
    }

    public RewardOrchastratorModel getResource() {
        return resource;
    }

    public int getRuby() {
        return ruby;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChallenge(MessageListModel challenge) {
        this.challenge = challenge;
    }

    public void setGameDesc(String gameDesc) {
        this.gameDesc = gameDesc;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setMessageList(List<MessageListModel> messageList) {
        this.messageList = messageList;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    public void setResource(RewardOrchastratorModel resource) {
        this.resource = resource;
    }

    public void setRuby(int ruby) {
        this.ruby = ruby;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later read onto the wrong bytes.
     */
    protected GamesDetailsModel(Parcel source) {
        this.gameName = source.readString();
        this.gameDesc = source.readString();
        this.categoryName = source.readString();
        this.gameId = source.readLong();
        this.points = source.readInt();
        this.ruby = source.readInt();
        this.imageUrl = source.readString();
        this.launchUrl = source.readString();
        this.challenge = source.readParcelable(MessageListModel.class.getClassLoader());
        // Each message is rebuilt with MessageListModel's CREATOR, pairing with writeTypedList on
        // the writing side.
        this.messageList = source.createTypedArrayList(MessageListModel.CREATOR);
        // readValue returns Object, so the cast relies on writeValue having written a
        // RewardOrchastratorModel or null.
        this.resource = (RewardOrchastratorModel) source.readValue(RewardOrchastratorModel.class.getClassLoader());
        byte tmpPurchased = source.readByte();
        // Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and any other
        // value (2 is what gets written) gives false.
        this.purchased = tmpPurchased == 0 ? null : tmpPurchased == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // An exception thrown by any write is caught and only its stack trace printed, so the
        // caller never sees it.
        try {
            parcel.writeString(gameName);
            parcel.writeString(gameDesc);
            parcel.writeString(categoryName);
            parcel.writeLong(gameId);
            parcel.writeInt(points);
            parcel.writeInt(ruby);
            parcel.writeString(imageUrl);
            parcel.writeString(launchUrl);
            parcel.writeParcelable(challenge, i);
            parcel.writeTypedList(messageList);
            parcel.writeValue(resource);
            // Example: purchased null writes 0, Boolean.TRUE writes 1, Boolean.FALSE writes 2.
            parcel.writeByte((byte) (purchased == null ? 0 : purchased ? 1 : 2));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Android looks up this static field to rebuild instances; createFromParcel delegates to the
     * protected constructor and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<GamesDetailsModel> CREATOR = new Creator<GamesDetailsModel>() {
        @Override
        public GamesDetailsModel createFromParcel(Parcel in) {
            return new GamesDetailsModel(in);
        }

        @Override
        public GamesDetailsModel[] newArray(int size) {
            return new GamesDetailsModel[size];
        }
    };
}
