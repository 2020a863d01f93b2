// Stand-in for the Appboy UI library's content cards screen (no registry here serves the SDK).
// No cards reach the stand-in SDK, so the screen is an empty area.
package com.appboy.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class AppboyContentCardsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
