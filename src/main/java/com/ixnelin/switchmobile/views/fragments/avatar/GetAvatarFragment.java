/*
 * Shows the avatar introduction screen and routes its three buttons. Back and "change gender" both
 * perform the activity's back action. "Ready" passes this fragment's own arguments, unchanged, to
 * the navigator under AppScreen.START_AVATAR.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel2.SettingsViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

public class GetAvatarFragment extends BaseFragment implements View.OnClickListener {
    private Bundle arguments;
    Button readyButton;

    /**
     * The arguments are not read here; they are forwarded as-is when the user taps ready.
     */
    public static GetAvatarFragment newInstance(Bundle arguments) {
        GetAvatarFragment fragment = new GetAvatarFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Captures the arguments once so the ready click can pass the same bundle on.
     */
    private void bindViews(View v) {
        arguments = getArguments();
        readyButton = (Button) v.findViewById(R.id.ready);
        readyButton.setOnClickListener(this);
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.change_gender).setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SettingsViewModel settingsViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(SettingsViewModel.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            // Changing gender has no screen of its own here; it goes back like the back button.
            case R.id.change_gender:
                getActivity().onBackPressed();
                break;
            case R.id.ready:
                // The navigator receives exactly the bundle this fragment was created with, which
                // may be null if none was given.
                navigator.onPaymentResult(AppScreen.START_AVATAR, arguments);
                onDestroyView();

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.get_avatar_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }


}
