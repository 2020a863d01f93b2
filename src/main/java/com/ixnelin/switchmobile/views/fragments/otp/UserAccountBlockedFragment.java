/*
 * Shows a bottom-sheet notice for a blocked account with two ways out: the close icon dismisses
 * the sheet, and the OK button leaves the current screen for CommonActivity. The views are found
 * by id in onCreateView rather than through annotations, so both lookups must succeed in the
 * inflated layout before the listeners are set on them.
 */
package com.ixnelin.switchmobile.views.fragments.otp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.views.activities.CommonActivity;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;
import com.ixnelin.switchmobile.viewmodel.account.SubscriptionViewModel;

public class UserAccountBlockedFragment extends BaseBottomSheetFragment{

    private View rootView;
    private ImageView closeButton;
    private Button okButton;


    public static UserAccountBlockedFragment newInstance() {
        return new UserAccountBlockedFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SubscriptionViewModel viewModel = ViewModelProviders.of(this).get(SubscriptionViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_account_blocked_popup_fragment, container, false);
        closeButton = rootView.findViewById(R.id.close);
        okButton = rootView.findViewById(R.id.btn_ok);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // OK opens CommonActivity with a fixed "URI" string extra, then finishes the host activity
        // so it is removed from the back stack. If an exception is thrown, it is printed and the
        // remaining steps are skipped.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle= new Bundle();
                    Intent intent = new Intent(activity, CommonActivity.class);
                    bundle.putString("URI","https://links.example/open");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        return rootView;
    }

}
