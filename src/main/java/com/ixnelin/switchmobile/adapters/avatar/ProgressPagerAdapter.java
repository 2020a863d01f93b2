/*
 * Builds the pages of a progress screen. Position 0 is the mission list fragment, which is given
 * the reload listener, and position 1 is the achievement fragment. Each page gets a new Bundle
 * holding the same dashboard model under the model class's simple name. The page count comes from
 * the caller rather than from the two cases handled in getItem.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.quest.progress.ProgressDashBoardModel;
import com.ixnelin.switchmobile.views.fragments.avatar.AchievementFragment;
import com.ixnelin.switchmobile.views.fragments.quest.ProgressMissionFragment;

public class ProgressPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;

    private ProgressDashBoardModel dashboardModel;
    ProgressMissionFragment.MissionReloadListener listener;

    public ProgressPagerAdapter(FragmentManager fragmentManager, ProgressDashBoardModel model, int pageCount, ProgressMissionFragment.MissionReloadListener listener) {
        super(fragmentManager);
        this.pageCount = pageCount;
        this.dashboardModel = model;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int pos) {
        Bundle bnd = new Bundle();
        // The key is the class's simple name, so the receiving fragments must read the model back
        // with that same key.
        bnd.putSerializable(ProgressDashBoardModel.class.getSimpleName(), this.dashboardModel);
        switch (pos) {
            case 0:
                return ProgressMissionFragment.newInstance(bnd, listener);
            case 1:
                return AchievementFragment.newInstance(bnd);
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
