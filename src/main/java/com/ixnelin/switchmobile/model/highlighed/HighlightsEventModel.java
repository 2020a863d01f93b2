/*
 * Groups EventsModel entries under a category string with plain getters and setters; it implements
 * neither Serializable nor Parcelable.
 */
package com.ixnelin.switchmobile.model.highlighed;

import java.util.List;

public class HighlightsEventModel {
    private String category;
    private List<EventsModel> events;

    public String getCategory() {
        return category;
    }

    public List<EventsModel> getEvents() {
        return events;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEvents(List<EventsModel> events) {
        this.events = events;
    }
}
