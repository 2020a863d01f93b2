/*
 * Pairs an avatar level id and name with a MessageListModel, and is listed in AllAccessoryModel.
 */
package com.ixnelin.switchmobile.model.avatar;

import com.ixnelin.switchmobile.model.game.MessageListModel;

import java.io.Serializable;

public class AvatarLevel implements Serializable {

    private Integer id;
    private String levelName;
    /**
     * This holds a MessageListModel object, not a plain text message.
     */
    private MessageListModel message;

    public Integer getId() {
        return id;
    }

    public String getLevelName() {
        return levelName;
    }

    public MessageListModel getMessage() {
        return message;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMessage(MessageListModel message) {
        this.message = message;
    }

}
