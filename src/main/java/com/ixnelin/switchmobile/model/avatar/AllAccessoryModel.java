/*
 * Collects everything for one character's accessories: a success flag and message, the character
 * id and name, a user level, accessory types and avatar levels. Data nests from here to
 * AccesssoryTypeModel and then to AccessoryModel.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;
import java.util.List;

public class AllAccessoryModel implements Serializable {

    private Integer characterId;
    private String characterName;
    private String message;
    /**
     * This is a boxed Boolean that reads null until set, so a check on it should handle null as
     * well as true and false.
     */
    private Boolean success;
    private UserLevelModel userLevel;
    /**
     * Each element holds its own AccessoryModel list, so walking all accessories takes two nested
     * loops.
     */
    private List<AccesssoryTypeModel> avatarAccessoryParts;
    private List<AvatarLevel> avatarLevelList;

    public List<AccesssoryTypeModel> getAvatarAccessoryParts() {
        return avatarAccessoryParts;
    }

    public List<AvatarLevel> getAvatarLevelList() {
        return avatarLevelList;
    }

    public Integer getCharacterId() {
        return characterId;
    }

    public String getCharacterName() {
        return characterName;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public UserLevelModel getUserLevel() {
        return userLevel;
    }

    public void setAvatarAccessoryParts(List<AccesssoryTypeModel> avatarAccessoryParts) {
        this.avatarAccessoryParts = avatarAccessoryParts;
    }

    public void setAvatarLevelList(List<AvatarLevel> avatarLevelList) {
        this.avatarLevelList = avatarLevelList;
    }

    public void setCharacterId(Integer characterId) {
        this.characterId = characterId;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUserLevel(UserLevelModel userLevel) {
        this.userLevel = userLevel;
    }
}
