/*
 * Shows a SIM settings menu of four tappable text rows and sends each tap to the navigator with
 * the matching AppScreen value. onCreateView inflates the layout and calls bindViews, which finds
 * the rows and sets this fragment as their click listener. onClick then maps the clicked view's id
 * to the screen to open.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.SettingsViewModel;

public class SimSettingsFragment extends BaseFragment implements View.OnClickListener {
    TextView simInfoText;
    TextView roamingText;
    TextView basicCallText;
    TextView compatibilityText;
    View rootView31;

    public SimSettingsFragment() {
    }

    /**
     * Takes no arguments, so no data is carried into the screens opened from here.
     */
    public static SimSettingsFragment newInstance() {
        SimSettingsFragment fragment = new SimSettingsFragment();
        return fragment;
    }

    /**
     * Each id found here must match a case in onClick, or a tap on that row does nothing.
     */
    private void bindViews(View view) {
        simInfoText =  view.findViewById(R.id.siminfo);
        roamingText =  view.findViewById(R.id.roaming);
        basicCallText =  view.findViewById(R.id.basic_call);
        compatibilityText =  view.findViewById(R.id.compatib);

        simInfoText.setOnClickListener(this);
        roamingText.setOnClickListener(this);
        basicCallText.setOnClickListener(this);
        compatibilityText.setOnClickListener(this);



    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SettingsViewModel mViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);

    }

    @Override
    public void onClick(View v) {
        // Each case opens its screen through navigator.onPaymentStarted with no bundle; ids not
        // listed are ignored.
        switch (v.getId()) {
            case R.id.roaming:
                navigator.onPaymentStarted(AppScreen.ROAMING);
                break;
            case R.id.basic_call:
                navigator.onPaymentStarted(AppScreen.BASIC_CALL);
                break;
            case R.id.compatib:
                navigator.onPaymentStarted(AppScreen.COMPATIBILTY);
                break;
            case R.id.siminfo:
                navigator.onPaymentStarted(AppScreen.SIM_INFO);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

       rootView31 = inflater.inflate(R.layout.simsetting_fragment, container, false);
       bindViews(rootView31);
        return rootView31;

    }
}
