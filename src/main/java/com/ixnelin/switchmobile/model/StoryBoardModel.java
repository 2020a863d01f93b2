/*
 * Describes one story board as parsed from JSON by Gson, holding its identifying and display
 * fields plus an ordered list of MessageModel pages, all read and written through plain accessors.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;
import com.ixnelin.switchmobile.model.missions.MessageModel;

import java.util.List;

public class StoryBoardModel {

    private boolean enabled;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("languageId")
    private long languageId;
    /**
     * The JSON key is pageNo even though the field holds the whole list of pages, so the value
     * under pageNo must be a JSON array of MessageModel objects.
     */
    @SerializedName("pageNo")
    private List<MessageModel> pages;
    @SerializedName("storyBoardId")
    private long storyBoardId;
    @SerializedName("title")
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public long getLanguageId() {
        return languageId;
    }

    public List<MessageModel> getPages() {
        return pages;
    }

    public long getStoryBoardId() {
        return storyBoardId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public void setPages(List<MessageModel> pages) {
        this.pages = pages;
    }

    public void setStoryBoardId(long storyBoardId) {
        this.storyBoardId = storyBoardId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
