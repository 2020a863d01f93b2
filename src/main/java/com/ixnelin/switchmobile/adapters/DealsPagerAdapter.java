/*
 * Supplies one coupon-list page per tab. Page 0 merges the deals of every category, and page n
 * shows category n-1 of getAllDeals. getItem builds a new fragment with its deals in a Bundle and
 * records it in fragments at its page index. updateFragment later pushes current deals into that
 * recorded fragment without recreating it. The page count is fixed at construction, and fragments
 * is trimmed back to it after each update.
 */
package com.ixnelin.switchmobile.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.views.fragments.deals.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

public class DealsPagerAdapter extends FragmentStatePagerAdapter {
    private int count;
    CategoryModel category;
    /**
     * Indexed by page number. Slots for pages that were never built hold null, which
     * updateFragment checks before use.
     */
    List<CouponListFragment> fragments = new ArrayList<>();

    public DealsPagerAdapter(FragmentManager fm, CategoryModel category, int count) {
        super(fm);

        this.count = count;
        this.category = category;
    }

    @Override
    public Fragment getItem(int position) {

        CouponListFragment dashboardFragment;
        if (position == 0) {
            List<DealOrchastratorNoMessageModel> deals = new ArrayList<>();
            // Categories with no deals are skipped, and the rest are appended in list order.
            for (AllDealsModel category : this.category.getAllDeals()) {
                if (category.getDeals().size() != 0) {
                    deals.addAll(category.getDeals());
                }
            }
            Bundle bundle = new Bundle();
            // The list is stored under the model class's simple name as the key. The cast holds
            // because deals was created as an ArrayList.
            bundle.putParcelableArrayList(DealOrchastratorNoMessageModel.class.getSimpleName(), (ArrayList<? extends Parcelable>) deals);
            dashboardFragment = CouponListFragment.newInstance(bundle);
        } else {
            Bundle bundle = new Bundle();
            // Other pages are shifted by one because page 0 is the merged list; page 3, for
            // example, shows getAllDeals().get(2).
            bundle.putParcelableArrayList(DealOrchastratorNoMessageModel.class.getSimpleName(), (ArrayList<? extends Parcelable>) category.getAllDeals().get(position - 1).getDeals());
            dashboardFragment = CouponListFragment.newInstance(bundle);
        }
        // Keeps list indices equal to page numbers. If page 4 is built while the list holds 2
        // entries, nulls pad slots 2 and 3 and the fragment lands at index 4. Rebuilding a page
        // overwrites its slot.
        if (fragments.size() > position) {
            fragments.set(position, dashboardFragment);
        } else {
            while (fragments.size() < position) {
                fragments.add(null);
            }
            fragments.add(dashboardFragment);
        }

        return dashboardFragment;

    }

    /**
     * Refreshes the deals of an already built page; a page with no recorded fragment is left
     * untouched.
     */
    public void updateFragment(int position) {
        ArrayList<DealOrchastratorNoMessageModel> deals = new ArrayList<>();
        if (position ==0 && fragments.size()>position && fragments.get(position) != null) {
            for (AllDealsModel category : this.category.getAllDeals()) {
                if (category.getDeals().size() != 0) {
                    deals.addAll(category.getDeals());
                }
            }
            fragments.get(position).setDeals(deals);

        } else if ( fragments.size()>position && fragments.get(position)!= null){
            fragments.get(position).setDeals(category.getAllDeals().get(position - 1).getDeals());
        }
        // Drops trailing entries beyond count; with count 3 and five entries, indices 4 and then 3
        // are removed.
        if(fragments.size()>count){
            while (fragments.size()>count){
                fragments.remove(fragments.size() - 1);
            }
        }

    }

    @Override
    public int getCount() {
        return count;
    }
}
