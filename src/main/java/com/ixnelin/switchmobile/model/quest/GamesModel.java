/*
 * Describes one playable game by its text fields, id, point and ruby amounts and a purchased flag.
 */
package com.ixnelin.switchmobile.model.quest;

public class GamesModel {
    /**
     * Four String fields share one declaration, and each stays null until set.
     */
    private String description,gameImage,gameUrl,name;
    /**
     * gameId and purchased are boxed, so they can be null; unboxing getPurchased() into a boolean
     * then throws NullPointerException, while points and ruby are primitives that default to 0.
     */
    private Integer gameId;
    private int points;
    private Boolean purchased;
    private int ruby;

    public String getDescription() {
        return description;
    }

    public Integer getGameId() {
        return gameId;
    }

    public String getGameImage() {
        return gameImage;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public Boolean getPurchased() {
        return purchased;
    }

    public int getRuby() {
        return ruby;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setGameImage(String gameImage) {
        this.gameImage = gameImage;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    public void setRuby(int ruby) {
        this.ruby = ruby;
    }
}
