/*
 * Shows a help menu of three text links and routes two of them through the navigator's
 * onPaymentStarted with an AppScreen value: chat goes to FAQ_CALL_US and FAQ goes to
 * USER_HELP_FAQ. The track-tickets link is registered but has no case in onClick, so tapping it
 * does nothing. When hosted by OrderDetailsActivity, the fragment sets that activity's header
 * title on each resume.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;

public class HelpFragment extends BaseFragment implements View.OnClickListener {
    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    private void initViews(View view) {
        TextView chat_with_us = view.findViewById(R.id.txt_chat_with_us);
        TextView track_tickets = view.findViewById(R.id.txt_track_tickets);
        TextView faq = view.findViewById(R.id.txt_faq);
        chat_with_us.setOnClickListener(this);
        track_tickets.setOnClickListener(this);
        faq.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_chat_with_us:
                navigator.onPaymentStarted(AppScreen.FAQ_CALL_US);
                break;
            case R.id.txt_faq:
                navigator.onPaymentStarted(AppScreen.USER_HELP_FAQ);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.help_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The exact class is compared, so a subclass of OrderDetailsActivity would not match and
        // would keep its own title.
        if (getActivity().getClass().equals(OrderDetailsActivity.class)) {
            ((OrderDetailsActivity) getActivity()).setHeadTitle(getResources().getString(R.string.help));
        }
    }
}
