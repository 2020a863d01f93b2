/*
 * Bottom sheet that fetches the user's plan detail from the network and lists its sub-plans.
 * onCreateView inflates the layout, and bindViews sets up the vertical list and the close and buy
 * buttons. onActivityCreated obtains the view model, and onResume calls loadPlanDetail, so a
 * request is made each time the sheet resumes. The success callback flattens the fields of the
 * returned DetailPlanModel into a labelled list and hands it, with the data plan, to a new
 * adapter. onCreateDialog keeps the sheet fully open, and buying opens the plan screen and
 * dismisses the sheet.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DataUsageDetailAdapter;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.viewmodel.PlanDetailViewModel;
import com.ixnelin.switchmobile.model.homeDashboard.DetailPlanModel;
import com.ixnelin.switchmobile.model.homeDashboard.SubPlanModel;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class DataUsageDetailFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    /**
     * Assigned in onActivityCreated, which runs before onResume, so it is set by the time
     * loadPlanDetail first uses it.
     */
    private PlanDetailViewModel dataUsageViewModel;
    RecyclerView recyclerView;
    DataUsageDetailAdapter adapter;

    View rootView;

    ImageView closeButton;

    Button buyPlanButton;

    /**
     * Holds the last plan detail received. It is replaced on each successful load and used to
     * build the sub-plan list.
     */
    private DetailPlanModel detailPlan;

    private void bindViews(View view) {
        TextView headerTextView = view.findViewById(R.id.txt_data_usage_detail);
        TextView seeYourPastQuotaTextView = view.findViewById(R.id.txt_see_your_past_quota);
        ImageView imageView = view.findViewById(R.id.image_arrow);
        buyPlanButton = view.findViewById(R.id.button_buy_data_plan);
        closeButton = view.findViewById(R.id.close);

        buyPlanButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerview_data_usage_detail);
        // LinearLayoutManager is vertical by default, and the explicit setOrientation below keeps
        // it vertical after it is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }


    /**
     * The bundle is stored as the fragment's arguments, so the fragment manager restores it when
     * the fragment is re-created.
     */
    public static DataUsageDetailFragment newInstance(Bundle bundle) {
        DataUsageDetailFragment instance = new DataUsageDetailFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataUsageViewModel = ViewModelProviders.of(this).get(PlanDetailViewModel.class);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_buy_data_plan) {

            // Opens the data plan screen with slide animations, then dismisses this sheet.
            Intent openDataPlanIntent = new Intent(getActivity(), DataPlanActivity.class);
            getActivity().startActivity(openDataPlanIntent);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            dismiss();
        } else if (id == R.id.close) dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.data_usage_detail_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView means every resume, including the first
        // showing, issues a fresh request with its own progress overlay.
        loadPlanDetail();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The listener runs once the dialog is on screen, when the sheet container
        // R.id.design_bottom_sheet exists and can be looked up.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                // The sheet opens expanded, skips the collapsed state and cannot be hidden, so a
                // downward drag can neither collapse nor hide it.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });
        return dialog;
    }

        public void loadPlanDetail() {
        // Both callbacks dismiss this overlay, so it is cleared whether the request fails or
        // succeeds.
        AppUtils.showOverlayProgress(activity);
        // The request goes through the view model, using an ApiService built from createOcsApi and
        // the shared CryptoHelper instance. The result arrives on the observer below.
        dataUsageViewModel.getPlanDetail(RetrofitFactory.createOcsApi(getActivity()).create(ApiService.class),
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<DetailPlanModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // On error the event is only tracked and the overlay cleared. The list
                        // keeps whatever adapter it already had, which is none on the first load.
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override
                    public void onSuccess(DetailPlanModel detailPlanModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // A null body is ignored: the overlay is cleared but the list stays
                        // unchanged.
                        if (detailPlanModel != null) {
                            detailPlan = detailPlanModel;

                            // Each non-null sub-plan gets a display category and is appended in
                            // this fixed order, so row order never depends on the response. For
                            // example, a response with only SMS and YouTube set gives two rows,
                            // "Messages" then "Youtube". setCategory changes the model objects
                            // held by detailPlan itself.
                            List<SubPlanModel> daftarSubPlan = new ArrayList<>();
                            if (detailPlan.getUnlimitted() != null) {
                                SubPlanModel planModel = detailPlan.getUnlimitted();
                                planModel.setCategory("Unlimited Plan");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getStudentPlan() != null) {
                                SubPlanModel planModel = detailPlan.getStudentPlan();
                                planModel.setCategory("Student Plan");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getFreeCalls() != null) {
                                SubPlanModel planModel = detailPlan.getFreeCalls();
                                planModel.setCategory("Freecalls");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getVoiceCalls() != null) {
                                SubPlanModel planModel = detailPlan.getVoiceCalls();
                                planModel.setCategory("Calls");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getSms() != null) {
                                SubPlanModel planModel = detailPlan.getSms();
                                planModel.setCategory("Messages");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getRupaih() != null) {
                                SubPlanModel planModel = detailPlan.getRupaih();
                                planModel.setCategory("Balance");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getInstagram() != null) {
                                SubPlanModel planModel = detailPlan.getInstagram();
                                planModel.setCategory("Instagram");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getJOOX() != null) {
                                SubPlanModel planModel = detailPlan.getJOOX();
                                planModel.setCategory("Joox");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getLine() != null) {
                                SubPlanModel planModel = detailPlan.getLine();
                                planModel.setCategory("Line");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getNetflix() != null) {
                                SubPlanModel planModel = detailPlan.getNetflix();
                                planModel.setCategory("Netflix");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getRuangGuru() != null) {
                                SubPlanModel planModel = detailPlan.getRuangGuru();
                                planModel.setCategory("Ruangguru");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getTikTok() != null) {
                                SubPlanModel planModel = detailPlan.getTikTok();
                                planModel.setCategory("Tiktok");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getVIU() != null) {
                                SubPlanModel planModel = detailPlan.getVIU();
                                planModel.setCategory("Viu");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getWhatsApp() != null) {
                                SubPlanModel planModel = detailPlan.getWhatsApp();
                                planModel.setCategory("Whatsapp");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getYouTube() != null) {
                                SubPlanModel planModel = detailPlan.getYouTube();
                                planModel.setCategory("Youtube");
                                daftarSubPlan.add(planModel);
                            }
                            if (detailPlan.getZoom() != null) {
                                SubPlanModel planModel = detailPlan.getZoom();
                                planModel.setCategory("Zoom");
                                daftarSubPlan.add(planModel);
                            }

                            // A new adapter is built on every successful load. It takes the
                            // labelled list plus the separate data plan value from the same
                            // response.
                            adapter = new DataUsageDetailAdapter(getContext(), daftarSubPlan, detailPlan.getDataPlan());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
