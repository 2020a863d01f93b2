package com.ixnelin.switchmobile.model.news;

import java.util.List;

/**
 * Reply of the news detail route: the articles of one source, the first of which is shown.
 */
public class NewsResponseModel {
    private List<NewsArticalModel> articles;

    public List<NewsArticalModel> getArticles() {
        return articles;
    }
}
