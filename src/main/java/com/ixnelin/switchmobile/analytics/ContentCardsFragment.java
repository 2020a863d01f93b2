/*
 * Content Cards screen that reuses the SDK fragment unchanged, except that creating it switches
 * the app to the light theme.
 */
package com.ixnelin.switchmobile.analytics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.appboy.ui.AppboyContentCardsFragment;

public class ContentCardsFragment extends AppboyContentCardsFragment {
    public static ContentCardsFragment newInstance() {
        return new ContentCardsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * setDefaultNightMode is process-wide, so other screens also stay light once this fragment has
     * been created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 = MODE_NIGHT_NO: always use the light theme
        AppCompatDelegate.setDefaultNightMode(1);

    }
}
