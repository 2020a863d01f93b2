/*
 * Supplies a fixed number of pages, each a new InstructionFragment. When a deal with messages is
 * given, page i receives message i in its arguments, keyed by the fragment's simple class name.
 * Otherwise the arguments are empty.
 */
package com.ixnelin.switchmobile.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixnelin.switchmobile.model.deals.DealOrchastratorModel;
import com.ixnelin.switchmobile.views.fragments.deals.InstructionFragment;

public class DealPagerAdapter extends FragmentPagerAdapter {

    int pageCount;
    DealOrchastratorModel deal;

    public DealPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    public DealPagerAdapter(DealOrchastratorModel deal, FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
        this.deal = deal;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();

        if (deal != null && deal.getMessages() != null) {
            // The messages list needs at least pageCount entries, or get throws
            // IndexOutOfBoundsException. Each entry must also be Parcelable for the cast to
            // succeed.
            args.putParcelable(InstructionFragment.class.getSimpleName(), (Parcelable) deal.getMessages().get(position));
        }

        Fragment fragment = InstructionFragment.newInstance(args);

        return fragment;
    }

}
