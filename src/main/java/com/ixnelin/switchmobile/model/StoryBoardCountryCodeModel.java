/*
 * Pairs a list of CountryCodeModel entries with a list of MessageModel story-board entries so both
 * can travel as one object.
 */
package com.ixnelin.switchmobile.model;

import com.ixnelin.switchmobile.model.missions.MessageModel;

import java.util.List;

public class StoryBoardCountryCodeModel {

    private List<CountryCodeModel> countryCodeList;
    private List<MessageModel> storyBoardList;

    /**
     * Leaves both lists null, so callers must set them or null-check before iterating.
     */
    public StoryBoardCountryCodeModel() {
    }

    public List<CountryCodeModel> getCountryCodeList() {
        return countryCodeList;
    }

    public List<MessageModel> getStoryBoardList() {
        return storyBoardList;
    }

    public void setCountryCodeList(List<CountryCodeModel> countryCodeList) {
        this.countryCodeList = countryCodeList;
    }

    public void setStoryBoardList(List<MessageModel> storyBoardList) {
        this.storyBoardList = storyBoardList;
    }

    /**
     * Keeps the given lists as references, so later changes the caller makes to those lists show
     * up here too.
     */
    public StoryBoardCountryCodeModel(List<CountryCodeModel> countryCodeList, List<MessageModel> storyBoardList) {
        this.countryCodeList = countryCodeList;
        this.storyBoardList = storyBoardList;
    }
}
