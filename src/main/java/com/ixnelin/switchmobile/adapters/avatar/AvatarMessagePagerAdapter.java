/*
 * Supplies a fragment pager with one AvatarDetailsTabsFragment per page, each built from the
 * message of the avatar level at the same index, with the page count fixed by the caller.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.model.game.MessageListModel;
import com.ixnelin.switchmobile.views.fragments.avatar.AvatarDetailsTabsFragment;

public class AvatarMessagePagerAdapter extends FragmentStatePagerAdapter {
    private AllAccessoryModel accessories;
    /**
     * Page count as passed in; it must not exceed the size of the avatar level list, since getItem
     * indexes that list directly.
     */
    int count;

    public AvatarMessagePagerAdapter(AllAccessoryModel accessories, FragmentManager childFragmentManager, int i) {
        super(childFragmentManager);
        this.accessories = accessories;
        this.count = i;
    }


    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putParcelable(MessageListModel.class.getSimpleName(), accessories.getAvatarLevelList().get(position).getMessage());
        // Stored one-based, so page 0 is sent as 1.
        args.putInt("position", position + 1);
        return AvatarDetailsTabsFragment.newInstance(args);
    }


    @Override
    public int getCount() {
        return count;
    }
}
