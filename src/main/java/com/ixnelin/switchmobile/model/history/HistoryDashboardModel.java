/*
 * Holds a serializable list of CompletedPaymentModel groups; the list starts as an empty
 * ArrayList, so the getter returns non-null unless setHistoryList passes null.
 */
package com.ixnelin.switchmobile.model.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryDashboardModel implements Serializable {
    private List<CompletedPaymentModel> historyList = new ArrayList<>();

    public List<CompletedPaymentModel> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<CompletedPaymentModel> historyList) {
        this.historyList = historyList;
    }
}
