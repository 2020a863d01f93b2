/*
 * Creates the pages of a ranking pager, one RankDetailFragment per page. Each page gets a Bundle
 * holding its RankCategoryModel and its position counted from 1. The page count comes from the
 * constructor rather than from the list, so categories must have at least pageCount entries for
 * getItem to succeed.
 */
package com.ixnelin.switchmobile.adapters.rank;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.game.rankdetails.RankCategoryModel;
import com.ixnelin.switchmobile.views.fragments.ranking.RankDetailFragment;

import java.util.List;

public class RankPagerAdapter extends FragmentStatePagerAdapter {
    private Integer pageCount;
    private List<RankCategoryModel> categories;

    public RankPagerAdapter(List<RankCategoryModel> categories, FragmentManager fm, Integer pageCount) {
        super(fm);
        this.pageCount = pageCount;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RankCategoryModel.class.getSimpleName(), categories.get(position));
        // The stored position is 1-based: page 0 is passed as 1.
        bundle.putInt("position", position + 1);
        return RankDetailFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
