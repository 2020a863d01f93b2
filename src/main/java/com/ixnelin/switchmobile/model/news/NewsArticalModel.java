package com.ixnelin.switchmobile.model.news;

import java.io.Serializable;

/**
 * One news article. Serializable, as the detail screen receives it in its arguments; its source
 * travels with it, so Source is Serializable too. The source's id is what the detail screen
 * fetches the article by.
 */
public class NewsArticalModel implements Serializable {
    private Source source;
    private String title;
    private String description;
    private String url;
    private String urlToImage;
    private String publishedAt;
    private String content;

    public Source getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getContent() {
        return content;
    }

    /**
     * Where the article comes from: an id and a name shown beside the title.
     */
    public static class Source implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
