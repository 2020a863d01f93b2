/*
 * Drives a new home screen, under Robolectric, through its history tab to one order's details.
 * openHistory selects the bottom-navigation item and waits for the four-tab history page. rows
 * then selects one tab and returns that tab's list once it is laid out. openOrder chains both from
 * a fresh HomeActivity, taps a row's card and builds the OrderDetailsActivity it starts. Each wait
 * runs the main looper through Phone.waitFor, which fails with an AssertionError after 200 rounds.
 */
package com.ixnelin.switchmobile.host;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;
import com.ixnelin.switchmobile.views.fragments.history.AllHistoryFragment;
import com.ixnelin.switchmobile.views.fragments.history.HistoryTabsFragment;
import com.ixnelin.switchmobile.views.fragments.history.OrderCompleted;
import com.ixnelin.switchmobile.views.fragments.history.OrderInProcessFragment;
import com.ixnelin.switchmobile.views.fragments.history.WaitingPaymentFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps through the history tab of the signed-in user's home screen to an order's details. */
public final class HistoryScreens {

    /** The history tabs' pages, in tab order. */
    public static final Class<?>[] TABS = {AllHistoryFragment.class, WaitingPaymentFragment.class,
            OrderInProcessFragment.class, OrderCompleted.class};

    private HistoryScreens() {
    }

    /** Taps the home screen's history tab and waits for the history to load. */
    public static HistoryTabsFragment openHistory(HomeActivity home) throws InterruptedException {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_history);
        HistoryTabsFragment history = (HistoryTabsFragment) Phone.waitForPage(home, HistoryTabsFragment.class);
        TabLayout tabs = history.getView().findViewById(R.id.tab_layout);
        // Four tabs matches the four pages in TABS, which rows indexes by tab position.
        Phone.waitFor("the history", () -> tabs.getTabCount() == 4);
        return history;
    }

    /** Taps the tab and returns the list its page shows, laid out. */
    public static RecyclerView rows(HistoryTabsFragment history, int tab) throws InterruptedException {
        ((TabLayout) history.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The same index picks the tab and the page class, so tab 2 waits for an
        // OrderInProcessFragment. The wait is needed because the page's view exists only after the
        // looper has run.
        Phone.waitFor(TABS[tab].getSimpleName(), () -> shownPage(history, TABS[tab]) != null);
        // Laying the list out on a 1080x1920 screen turns its rows into child views; before that,
        // getChildAt finds none.
        return Phone.laidOut(shownPage(history, TABS[tab]).getView().findViewById(R.id.recyclerView_all));
    }

    /**
     * Returns null until a page of that class has a view, which is the condition rows waits on.
     */
    private static Fragment shownPage(HistoryTabsFragment history, Class<?> page) {
        for (Fragment f : history.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    public static String text(RecyclerView list, int row, int id) {
        // row is a child index among the rows laid out on screen, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A new home screen, its history tab, the tab's row tapped: the order details it opens. */
    public static OrderDetailsActivity openOrder(int tab, int row) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = rows(openHistory(home), tab);
        list.getChildAt(row).findViewById(R.id.history_cardView).performClick();
        // The intent is taken off the activity's queue of started screens, so a later wait won't
        // see it.
        Intent details = Phone.waitForStart(home, OrderDetailsActivity.class);
        return Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
    }

    /** What the phone's clipboard holds. */
    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns an empty clipboard's null text into "null".
        return String.valueOf(clipboard.getText());
    }
}
