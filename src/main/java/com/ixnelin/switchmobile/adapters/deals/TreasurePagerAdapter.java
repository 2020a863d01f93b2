/*
 * Feeds a two-page pager: page 0 is a TreasurePointFragment built from the first history item and
 * page 1 a TreasureHistoryRubyFragment built from the second.
 */
package com.ixnelin.switchmobile.adapters.deals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.deals.TreasureHistoryModel;
import com.ixnelin.switchmobile.views.fragments.deals.TreasureHistoryRubyFragment;
import com.ixnelin.switchmobile.views.fragments.deals.TreasurePointFragment;

import java.util.ArrayList;
import java.util.List;

public class TreasurePagerAdapter extends FragmentStatePagerAdapter {
    private int count;

    List<TreasureHistoryModel> items = new ArrayList<>();
    public TreasurePagerAdapter(List<TreasureHistoryModel> items, FragmentManager fm, int i) {
        super(fm);
        this.items = items;
        this.count = i;
        // These calls need items to hold at least two entries; with fewer, construction fails in
        // items.get.
        getItem(0);
        getItem(1);
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return TreasurePointFragment.newInstance(items.get(0));
            case 1:
                return TreasureHistoryRubyFragment.newInstance(items.get(1));
        }
        // Any position other than 0 or 1 gets null, so count must be at most 2.
        return null;
    }


    @Override
    public int getCount() {
        return this.count;
    }
}
