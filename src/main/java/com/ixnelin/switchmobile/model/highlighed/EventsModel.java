package com.ixnelin.switchmobile.model.highlighed;

/**
 * One highlighted event of the dashboard: its title, its card image and the page it opens (null
 * when there is none yet).
 */
public class EventsModel {
    private String title;
    private String imageUrl;
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
