/*
 * Groups a list of GamesModel entries under one game id and name; gameId defaults to 0 and the
 * list stays null until set.
 */
package com.ixnelin.switchmobile.model.quest;

import java.util.List;

public class PlayGameModel {
    private long gameId;
    private String gameName;
    private List<GamesModel> games;

    public long getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public List<GamesModel> getGames() {
        return games;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGames(List<GamesModel> games) {
        this.games = games;
    }
}
