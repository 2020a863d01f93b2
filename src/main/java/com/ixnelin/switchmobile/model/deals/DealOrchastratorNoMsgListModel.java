/*
 * Groups a page of deals under one category id and name, together with a page count. The deal list
 * starts as an empty ArrayList, so getDeals returns a list rather than null unless setDeals was
 * given null.
 */
package com.ixnelin.switchmobile.model.deals;

import java.util.ArrayList;
import java.util.List;

public class DealOrchastratorNoMsgListModel {
    private List<DealOrchastratorNoMsgModel> deals = new ArrayList<>();
    private Integer categoryId;
    /**
     * Boxed, so it is null until set.
     */
    private Integer pageCount;
    private String categoryName;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<DealOrchastratorNoMsgModel> getDeals() {
        return deals;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDeals(List<DealOrchastratorNoMsgModel> deals) {
        this.deals = deals;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

}
