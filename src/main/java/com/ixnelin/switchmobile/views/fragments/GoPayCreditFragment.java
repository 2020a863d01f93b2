/*
 * Fragment that shows the go_pay_credit_fragment layout and is created through newInstance with no
 * arguments. onCreateView inflates the layout without attaching it to the container, leaving that
 * to the fragment manager, and passes the view to setupViews. onActivityCreated obtains an
 * EmptyViewModel4 scoped to this fragment.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.EmptyViewModel4;

public class GoPayCreditFragment extends Fragment {

    public static GoPayCreditFragment newInstance() {
        return new GoPayCreditFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders returns the same instance for this fragment across configuration
        // changes.
        EmptyViewModel4 mViewModel = ViewModelProviders.of(this).get(EmptyViewModel4.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.go_pay_credit_fragment, container, false);

        setupViews(view);

        return view;
    }

    private void setupViews(View view) {

    }
}
