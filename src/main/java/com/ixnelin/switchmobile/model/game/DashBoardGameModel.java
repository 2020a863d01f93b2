/*
 * Holds a named group of GameItemModel entries for a dashboard, with plain getters and setters,
 * and supports Java serialization.
 */
package com.ixnelin.switchmobile.model.game;

import java.io.Serializable;
import java.util.List;

public class DashBoardGameModel implements Serializable {
    private String name;
    private List<GameItemModel> games;

    public List<GameItemModel> getGames() {
        return games;
    }

    public String getName() {
        return name;
    }

    public void setGames(List<GameItemModel> games) {
        this.games = games;
    }

    public void setName(String name) {
        this.name = name;
    }
}
