/*
 * Shows a bottom sheet that lists plan usage rows. onViewCreated binds the close image, title,
 * list and button from fragment_plan_usage, routes both clicks to this fragment, and then calls
 * populatePlanDetails. That method builds fourteen PlanDetailsModel rows from a fixed name array,
 * all with the same quota, validity and usage texts, and hands them to a PlanUsageAdapter. Both
 * the close image and the submit button dismiss the sheet, and no data comes from arguments.
 */
package com.ixnelin.switchmobile.ui.usage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.PlanUsageAdapter;
import com.ixnelin.switchmobile.model.DataUsage.PlanDetailsModel;
import com.ixnelin.switchmobile.utills.SpacingItemDecoration;

import java.util.ArrayList;

public class PlanUsageFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private ImageView closeImage;
    private TextView titleView;
    private RecyclerView recyclerView;
    private Button submitButton;
    private PlanUsageAdapter planAdapter;

    /**
     * Takes no arguments and sets none, so every sheet shows the same fixed rows.
     */
    public static PlanUsageFragment newInstance() {
        return new PlanUsageFragment();
    }

    public PlanUsageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_plan_usage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeImage = (ImageView) view.findViewById(R.id.imgClose);
        titleView = (TextView) view.findViewById(R.id.textViewTitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPlanDetails);
        // The list needs a layout manager before it can lay out rows; LinearLayoutManager stacks
        // them vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        submitButton = (Button) view.findViewById(R.id.buttonSubmit);

        closeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Must run after the views above are bound, since it writes to titleView, submitButton and
        // recyclerView.
        populatePlanDetails();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Both ids dismiss the sheet; the last case has no break, which matters only if another
        // case is added below it.
        switch (v.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.buttonSubmit:
                dismiss();
        }
    }

    /*
     * fill the list with fixed plan items
     * */
    private void populatePlanDetails() {
        titleView.setText("Detail Penggunaan");
        submitButton.setText("BELI SERVICE PLAN");
        ArrayList<PlanDetailsModel> dataSet = new ArrayList<>();
        String sampleData[] = {"Stay Connected","dataRoaming","netflix","youTube","instagram","tikTok","whatsApp","line","zoom","VIU","JOOX","ruangGuru","sms","rupaih"};
        // The bound 14 matches the length of sampleData; if the array shrinks without this bound
        // changing, the loop throws ArrayIndexOutOfBoundsException, and if it grows, the extra
        // names are skipped.
        for (int i = 0; i < 14; i++) {
            PlanDetailsModel planModel = new PlanDetailsModel();
            planModel.setAvilableQuota(1);
            planModel.setQuota(" dari 1 GB");
            planModel.setQuotaApps(sampleData[i]);
            planModel.setQuotaValidity("28 hari lagi");
            planModel.setQuotaUsage("tersisa 2.5 GB data");
            dataSet.add(planModel);
        }
        planAdapter = new PlanUsageAdapter(getActivity(), dataSet);
        recyclerView.setAdapter(planAdapter);
        // Each call adds another decoration to the same RecyclerView, so this method should run
        // only once per created view.
        recyclerView.addItemDecoration(new SpacingItemDecoration(50));
        planAdapter.notifyDataSetChanged();
    }
}
