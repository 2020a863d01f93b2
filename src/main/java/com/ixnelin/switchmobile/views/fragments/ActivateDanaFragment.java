/*
 * Shows a bottom sheet with a close icon and an activate button. newInstance stores the caller's
 * bundle as the arguments, initViews reads the launch URL from them when the view is built, and a
 * tap on the activate button hands that URL to ChatBotActivity.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;

public class ActivateDanaFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    /**
     * Starts empty, so a sheet with no arguments still forwards an empty string; if the arguments
     * lack the "LunchURL" key, getString sets it to null.
     */
    private String lunchUrl = "";


    public static ActivateDanaFragment newInstance(Bundle bundle, NumberPrefixListener listener) {
        ActivateDanaFragment fragment = new ActivateDanaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initViews(View root) {
        Bundle bundle = getArguments() ;
        if (bundle!=null) {
            lunchUrl = bundle.getString("LunchURL");
        }
        ImageView closeButton = root.findViewById(R.id.close);
        Button activateDanaButton = root.findViewById(R.id.btn_activate_dana);
        closeButton.setOnClickListener(this);
        activateDanaButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_activate_dana:
                // Opens the chat screen with the stored URL and a fixed "Wallet" header, and the
                // sheet stays open behind it.
                Intent intent = new Intent(activity, ChatBotActivity.class);
                intent.putExtra("LunchURL",lunchUrl );
                intent.putExtra("Header","Wallet");
                startActivity(intent);
                break;

            case R.id.close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activate_dana_layout, container, false);
        initViews(root);
        return root;

    }
}
