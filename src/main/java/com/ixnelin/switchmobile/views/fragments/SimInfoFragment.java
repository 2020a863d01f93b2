/*
 * Fills fields for the phone number, the ICCID and the days left until SIM expiry from the
 * dashboard JSON cached in UserPreferences. The JSON is parsed with Gson while the view is
 * created, so the fields show whatever was stored at that moment.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.EmptyViewModel3;

public class SimInfoFragment extends BaseFragment {
    View rootView;
    EditText ixneLinNumberField;
    EditText iccidField;
    EditText simExpiryField;
    public SimInfoFragment() {
    }

    public static SimInfoFragment newInstance() {
        SimInfoFragment fragment = new SimInfoFragment();
        // Attaches an empty arguments Bundle; nothing in this class reads from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any failure is caught and printed, and the fields keep their layout values. This includes
     * having no cached data: Gson returns null for a null string, so the first getter call throws.
     */
    private void populateFields(View view) {
        try {
            ixneLinNumberField = view.findViewById(R.id.smart_fren_number);
            iccidField = view.findViewById(R.id.icicid);
            simExpiryField = view.findViewById(R.id.sim_expiry);


            String res = UserPreferences.getInstance(activity).getDashboardData();
            DashboardResponseModel dashboardResponseModel = new Gson().fromJson(res, DashboardResponseModel.class);

            // Without a SIM order nothing is filled, not even the expiry field.
            if (dashboardResponseModel.getSimOrder() != null) {
                ixneLinNumberField.setText(dashboardResponseModel.getSimOrder().getMdn());
                iccidField.setText(dashboardResponseModel.getSimOrder().getIccid());
                // Expiry shows the stored value as text, or "NA" when the dashboard has none.
                if (dashboardResponseModel.getDaysLeftForexpiry() != null){
                    simExpiryField.setText(dashboardResponseModel.getDaysLeftForexpiry()
                    );
                }else{
                    simExpiryField.setText("NA");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EmptyViewModel3 simInfoViewModel = ViewModelProviders.of(this).get(EmptyViewModel3.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_siminfo, container, false);
        populateFields(rootView);

        return rootView;
    }
}
