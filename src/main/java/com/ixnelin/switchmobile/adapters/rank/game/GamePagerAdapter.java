/*
 * Creates the pages of a games pager, one GameListFragment per page. Each fragment gets that
 * page's GameCategoryModel as a Parcelable in a Bundle, keyed by the model's simple class name.
 * The page count comes from the constructor, so categories must have at least pageCount entries or
 * getItem fails when it reads the list.
 */
package com.ixnelin.switchmobile.adapters.rank.game;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.game.GameCategoryModel;
import com.ixnelin.switchmobile.views.fragments.ranking.games.GameListFragment;

import java.util.List;

public class GamePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Set independently of the list's size and returned as is by getCount.
     */
    private final int pageCount;
    private final List<GameCategoryModel> categories;

    public GamePagerAdapter(List<GameCategoryModel> gameCategories, FragmentManager fm, int pageCount) {
        super(fm);
        this.categories = gameCategories;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(GameCategoryModel.class.getSimpleName(), categories.get(position));
        return GameListFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
