/*
 * Screen showing one notification's title and description, read from the "notificationModel"
 * serializable argument, with a coverage-area button. Tapping that button passes a bundle to the
 * host callback, asking for the city or sub-district chooser. The factory keeps the most recently
 * created instance in a static field, and the click reports that instance as the source.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.NotificationModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.RewardsViewModel;

public class NotificationCheckFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private NotificationModel notificationModel;

    private TextView titleText;

     private TextView contentText;

    private Button coverageAreaButton;

    /**
     * Shared by all instances, and each newInstance call overwrites it. With two instances alive,
     * a click on either one reports the newer instance.
     */
    private static NotificationCheckFragment currentInstance;

    public static NotificationCheckFragment newInstance(Bundle bundle) {
        currentInstance = new NotificationCheckFragment();
        currentInstance.setArguments(bundle);
        return currentInstance;
    }

    private void bindViews(View view) {
        // The arguments must hold a NotificationModel under "notificationModel"; the notification
        // list writes it under that same key.
        notificationModel = (NotificationModel) getArguments().getSerializable(
                "notificationModel");


        titleText = view.findViewById(R.id.txt_header);

        contentText = view.findViewById(R.id.txt_content);

        coverageAreaButton = view.findViewById(R.id.btn_coverage_area);
        coverageAreaButton.setOnClickListener(this);

        titleText.setText(notificationModel.getTitle());
        contentText.setText(notificationModel.getDescription());

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RewardsViewModel mViewModel = ViewModelProviders.of(this).get(RewardsViewModel.class);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_coverage_area) {
            Bundle bundle = new Bundle();
            // The bundle carries the string "coverage_area" under a key of the same name for the
            // chooser screen.
            bundle.putString("coverage_area", "coverage_area");
            callbackListener.onPurchase(AppScreen.CHOOSE_CITY_OR_SUB_DISTRICT, bundle, currentInstance);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notification_check_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }


}
