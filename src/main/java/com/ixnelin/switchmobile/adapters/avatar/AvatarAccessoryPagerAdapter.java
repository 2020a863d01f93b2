/*
 * Supplies one AvatarAccessoryFragment per page of a FragmentStatePagerAdapter and passes each
 * fragment the full AllAccessoryModel and its page index in a Bundle. The fragments list caches
 * the instance for each page and is sized to the number of accessory parts. ensureFragment and
 * updateAccessories act on those cached instances. The page count comes from the constructor
 * argument rather than the parts list, so the caller keeps the two consistent.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.callbacks.AccessoryListener;
import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.views.fragments.avatar.AvatarAccessoryFragment;

import java.util.ArrayList;
import java.util.List;

public class AvatarAccessoryPagerAdapter extends FragmentStatePagerAdapter {
    AllAccessoryModel accessories;
    List<AvatarAccessoryFragment> fragments = new ArrayList<>();
    int count;
    AccessoryListener listener;
    public AvatarAccessoryPagerAdapter(FragmentManager fm, AllAccessoryModel accessories, int count, AccessoryListener listener) {
        super(fm);
        this.count = count;
        this.accessories = accessories;
        this.listener = listener;
        fragments = new ArrayList<>();
        // Pre-filling with nulls lets set(position, ...) work later; calling set on an empty
        // ArrayList would throw IndexOutOfBoundsException.
        for (int i = 0; i < accessories.getAvatarAccessoryParts().size(); i++) {
            fragments.add(i, null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable(AllAccessoryModel.class.getSimpleName(), accessories);
        args.putInt("Position", position);

        // Both branches build a new fragment, so every getItem call replaces the cached instance
        // for that page.
        if (fragments.get(position) == null) {
            fragments.set(position, AvatarAccessoryFragment.newInstance(args, listener));
        } else {
            fragments.set(position, AvatarAccessoryFragment.newInstance(args, listener));
        }
        return fragments.get(position);
    }

    /**
     * Creates the cached fragment for a page the pager has not yet asked for, so that
     * updateAccessories can reach it, and then tells the fragment its page index.
     */
    public void ensureFragment(int position) {
        if (fragments.get(position) == null) {
            Bundle args = new Bundle();
            args.putSerializable(AllAccessoryModel.class.getSimpleName(), accessories);
            args.putInt("Position", position);
            fragments.set(position,  AvatarAccessoryFragment.newInstance(args, listener));
        }
        fragments.get(position).setPosition(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Requires a cached fragment at position, made by getItem or ensureFragment. The new model is
     * stored so that fragments created later receive it too.
     */
    public void updateAccessories(int position, AllAccessoryModel accessories) {
        this.accessories = accessories;
        fragments.get(position).setData(position, accessories);
    }
}
