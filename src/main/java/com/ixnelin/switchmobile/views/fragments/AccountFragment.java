/*
 * Shows the account screen and turns taps on its three rows into navigation. onCreateView inflates
 * the layout and registers this fragment as the click listener of each row. onClick then maps the
 * tapped view's id to an AppScreen value and hands it to the navigator inherited from BaseFragment
 * through onPaymentStarted.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;

public class AccountFragment extends BaseFragment implements View.OnClickListener {


    View rootView49;



    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        return fragment;
    }

    /**
     * Only the three ids that onClick handles are given this fragment as their listener, so each
     * of those rows opens its own screen.
     */
    private void bindClickListeners(View view) {
        TextView textViewAddress = (TextView) view.findViewById(R.id.address);
        TextView textViewSubscrib = (TextView) view.findViewById(R.id.subscrip);
        TextView textViewlang = (TextView) view.findViewById(R.id.change_pin);
        textViewAddress.setOnClickListener(this);

        textViewSubscrib.setOnClickListener(this);

        textViewlang.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // A view whose id is not one of the three wired rows falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.address:


                navigator.onPaymentStarted(AppScreen.ADDRESS_DETAILS);
                break;

            case R.id.subscrip:
                navigator.onPaymentStarted(AppScreen.MY_SUBSCRIPTION);


                break;
            case R.id.change_pin:
                navigator.onPaymentStarted(AppScreen.CHANGE_PIN);

                break;

        }
    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here as well would fail.
        rootView49 = inflater.inflate(R.layout.account_fragment, container, false);
        bindClickListeners(rootView49);


        return rootView49;


    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
