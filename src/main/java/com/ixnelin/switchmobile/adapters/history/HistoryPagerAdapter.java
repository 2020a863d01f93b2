/*
 * Supplies the history screen's pager with one fragment per page, each built from its own Bundle
 * holding the same dashboard model. getCount returns the page count given to the constructor, and
 * getItem maps positions 0 to 3 to the all-history, waiting-payment, in-process and completed
 * fragments. FragmentStatePagerAdapter calls getItem whenever it needs a page's fragment.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.history.AllHistoryFragment;
import com.ixnelin.switchmobile.views.fragments.history.OrderCompleted;
import com.ixnelin.switchmobile.views.fragments.history.OrderInProcessFragment;
import com.ixnelin.switchmobile.views.fragments.history.WaitingPaymentFragment;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    private HistoryDashBoardModelNew dashboardModel;
    private Integer pageCount;


    public HistoryPagerAdapter(HistoryDashBoardModelNew dashboardModel, FragmentManager fm, int pageCount) {
        super(fm);
        this.dashboardModel = dashboardModel;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh Bundle with the model keyed by its simple class name, so the
        // fragments must read it with that same key. Positions above 3 fall back to all-history:
        // with a page count of 5, page 4 shows all history again.
        BaseFragment fragment;
        Bundle args = new Bundle();
        switch (position) {
            case 0:
                args.putParcelable(HistoryDashBoardModelNew.class.getSimpleName(), dashboardModel);
                fragment = AllHistoryFragment.newInstance(args);
                return fragment;
            case 1:
                args.putParcelable(HistoryDashBoardModelNew.class.getSimpleName(), dashboardModel);
                fragment = WaitingPaymentFragment.newInstance(args);
                return fragment;
            case 2:
                args.putParcelable(HistoryDashBoardModelNew.class.getSimpleName(), dashboardModel);
                fragment = OrderInProcessFragment.newInstance(args);
                return fragment;
            case 3:
                args.putParcelable(HistoryDashBoardModelNew.class.getSimpleName(), dashboardModel);
                fragment = OrderCompleted.newInstance(args);
                return fragment;
            default:
                args.putParcelable(HistoryDashBoardModelNew.class.getSimpleName(), dashboardModel);
                fragment = AllHistoryFragment.newInstance(args);
                return fragment;

        }

    }

    @Override
    public int getCount() {
        // The pager shows exactly the page count passed to the constructor, whatever fragments
        // getItem can build.
        return pageCount;
    }
}
