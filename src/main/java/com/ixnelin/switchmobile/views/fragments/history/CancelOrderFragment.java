/*
 * Bottom sheet with close, recheck and continue actions for one transaction whose id comes from
 * the fragment arguments. Close and recheck only dismiss it; continue parses the id and calls
 * cancelOrder, which shows a progress overlay and sends the request through HistoryViewModel. On a
 * true status it sets the static cancelSuccess flag and restarts HomeActivity in a fresh task, and
 * HistoryTabsFragment later reads and clears that flag to show its success banner.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.history.HistoryResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel.history.HistoryBaseViewModel;
import com.ixnelin.switchmobile.viewmodel.history.HistoryViewModel;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;

import io.reactivex.observers.DisposableSingleObserver;

public class CancelOrderFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    private ImageView closeImage;
    private Button continueButton;
    private TextView recheckText;
    View rootView;
    /**
     * Shared with HistoryTabsFragment: set true here after a successful request, reset to false
     * each time this sheet's view is created, and read and cleared by HistoryTabsFragment in
     * onResume and onRefresh.
     */
    public static boolean cancelSuccess;
    private HistoryViewModel viewModel;
    /**
     * Captured in onCreateView; null when the fragment was built without a bundle, in which case
     * continue does nothing.
     */
    private Bundle arguments;

    /**
     * trxId is passed unchanged to the view model together with an API client and the CryptoHelper
     * instance; the observer below handles the single result.
     */
    private void cancelOrder(int trxId) {


        AppUtils.showOverlayProgress(getActivity());


        viewModel.loadHistory(
                RetrofitFactory.createAggregatorApi(getActivity()).create(ApiService.class),
                trxId,
                CryptoHelper.getInstance(getContext()),
                new DisposableSingleObserver<HistoryResponseModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors close the overlay and go to the shared HTTP error handler; the
                        // sheet stays open.
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, getContext());
                    }

                    @Override
                    public void onSuccess(HistoryResponseModel model) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (model != null) {
                            // Status is a string compared case-insensitively, so "true" and "TRUE"
                            // both count as success; a null or any other value shows the server
                            // message instead.
                            if (model.getStatus() != null && model.getStatus().equalsIgnoreCase("true")) {
                                cancelSuccess = true;

                                // Restart the home screen on the history tab
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                intent.putExtra(HistoryTabFragment.class.getSimpleName(), "HISTORY_TAB");
                                // NEW_TASK with CLEAR_TASK discards every activity in the current
                                // task, so HomeActivity becomes its only activity and back cannot
                                // return to the old screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A null body only tells the host activity its screen is ready; no
                            // message is shown and the overlay is already gone.
                            AppUtils.onScreenReady(getActivity());
                        }
                    }
                }
        );
    }


    public CancelOrderFragment() {
    }


    /**
     * The bundle is expected to hold "transactionId"; onClick reads it when continue is tapped.
     */
    public static CancelOrderFragment newInstance(Bundle bundle) {
        CancelOrderFragment instance = new CancelOrderFragment();
        instance.setArguments(bundle);
        return instance;
    }

    private void bindViews(View view) {
        closeImage = view.findViewById(R.id.img_close);
        continueButton = view.findViewById(R.id.btn_continue);
        recheckText = view.findViewById(R.id.txt_recheck);
        closeImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        recheckText.setOnClickListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No break: recheck falls through to the close case and only dismisses the sheet.
            case R.id.txt_recheck:

            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_continue:
                String transid = "";
                if (arguments != null) {
                    // The key must be present. Its value is turned into text and parsed, so an
                    // Integer 1234 or a String "1234" both give 1234; non-numeric text makes
                    // parseInt throw NumberFormatException.
                    String transactionId = arguments.get("transactionId").toString();
                    transid = transactionId;
                    cancelOrder(Integer.parseInt(transid));
                }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cancel_order, container, false);
        viewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        HistoryBaseViewModel viewModel1 = ViewModelProviders.of(this).get(HistoryBaseViewModel.class);
        // Clears any success left from an earlier sheet before a new request can run.
        cancelSuccess = false;
        arguments = this.getArguments();

        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
