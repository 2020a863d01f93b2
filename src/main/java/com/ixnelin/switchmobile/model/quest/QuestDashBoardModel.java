/*
 * Collects what the quest dashboard shows: mission categories, game groups, the
 * QuestDashboardDetails summary, and guest and avatar flags. It implements Android's Parcelable,
 * and the static CREATOR hands each parcel to the protected Parcel constructor and builds typed
 * arrays for Parcel's array reads.
 */
package com.ixnelin.switchmobile.model.quest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestDashBoardModel implements Parcelable {
    private List<Missions> allMissions;
    /**
     * avatarRegistered starts as false, while guest has no initializer and stays null until set,
     * so unboxing getGuest() before setGuest throws NullPointerException.
     */
    private Boolean avatarRegistered = false;
    private Boolean guest;
    private List<PlayGameModel> playGameLists;
    private QuestDashboardDetails questDashBoardDetails;


    public QuestDashBoardModel() {

    }

    public List<Missions> getAllMissions() {
        return allMissions;
    }

    public Boolean getAvatarRegistered() {
        return avatarRegistered;
    }

    public Boolean getGuest() {
        return guest;
    }

    public List<PlayGameModel> getPlayGameLists() {
        return playGameLists;
    }

    public QuestDashboardDetails getQuestDashBoardDetails() {
        return questDashBoardDetails;
    }

    public void setAllMissions(List<Missions> allMissions) {
        this.allMissions = allMissions;
    }

    public void setAvatarRegistered(Boolean avatarRegistered) {
        this.avatarRegistered = avatarRegistered;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public void setPlayGameLists(List<PlayGameModel> playGameLists) {
        this.playGameLists = playGameLists;
    }

    public void setQuestDashBoardDetails(QuestDashboardDetails questDashBoardDetails) {
        this.questDashBoardDetails = questDashBoardDetails;
    }

    /**
     * Android finds this public static field by its name when rebuilding the object from a Parcel,
     * so it must keep the name CREATOR.
     */
    public static final Parcelable.Creator<QuestDashBoardModel> CREATOR = new Parcelable.Creator<QuestDashBoardModel>() {
        @Override
        public QuestDashBoardModel createFromParcel(Parcel in) {
            return new QuestDashBoardModel(in);
        }

        @Override
        public QuestDashBoardModel[] newArray(int size) {
            return new QuestDashBoardModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected QuestDashBoardModel(Parcel in) {

    }
}
