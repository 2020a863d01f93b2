/*
 * Mutable message record with a numeric id, a title and an array of point strings, each set and
 * read through plain accessors.
 */
package com.ixnelin.switchmobile.model.missions;

public class MessageModel {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String[] pointsList;

    public String[] getPointsList() {
        return pointsList;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show through getPointsList.
     */
    public void setPointsList(String[] pointsList) {
        this.pointsList = pointsList;
    }

    private String title;

}
