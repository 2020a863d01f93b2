/*
 * Groups news articles under one category name and category image; being Serializable, it
 * serializes its article list too, which needs the NewsArticalModel elements to be serializable.
 */
package com.ixnelin.switchmobile.model.news;

import java.io.Serializable;
import java.util.List;

public class NewsModel  implements Serializable {
    private List<NewsArticalModel> articles;
    private String category;
    private String categoryImage;

    public List<NewsArticalModel> getArticles() {
        return articles;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setArticles(List<NewsArticalModel> articles) {
        this.articles = articles;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
