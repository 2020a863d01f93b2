/*
 * Holds a character's descriptive text and image address, with a title and a language value.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class CharacterModel implements Serializable {

    private String character;
    private String characterDescription;
    /**
     * There are two separate description fields, this one and characterDescription, and nothing
     * here links them.
     */
    private String description;
    private String imageurl;
    /**
     * The language is an Integer code, not text, and it is null until set.
     */
    private Integer language;
    private String title;

    public String getCharacter() {
        return character;
    }

    public String getCharacterDescription() {
        return characterDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public Integer getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCharacterDescription(String characterDescription) {
        this.characterDescription = characterDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
