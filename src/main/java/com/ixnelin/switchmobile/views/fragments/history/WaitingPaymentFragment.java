/*
 * Lists the history entries whose category is "Waiting Payment" and sends a follow-up request when
 * one of them expires. onCreate reads the dashboard model from the arguments, ButterKnife binds
 * the views in onCreateView, and onViewCreated filters the model's list and hands the matches to
 * WaitingPaymentAdapter, or shows an empty state. The adapter calls onPaymentExpired with a
 * transaction id, and a true status from that request restarts HomeActivity in a new task. The
 * adapter's countdown is cancelled when the view or the fragment is destroyed.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.history.WaitingPaymentAdapter;
import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.model.history.HistoryResponseModel;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel.history.HistoryViewModel;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class WaitingPaymentFragment extends BaseFragment implements WaitingPaymentAdapter.PaymentExpiryListener {

    /**
     * Created only when at least one entry matches, so it stays null for an empty list; the
     * destroy callbacks check for that.
     */
    WaitingPaymentAdapter adapter;
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerViewAll;
    LinearLayoutManager layoutManager;
    /**
     * Taken from the arguments under the simple class name of HistoryDashBoardModelNew; null if
     * that key is absent.
     */
    private HistoryDashBoardModelNew historyData;
    List<PaymentHistoryDTOlist> paymentList;
    @BindView(R.id.errorView)
    View errorView;
    @BindView(R.id.view10)
    View view10;
    private HistoryViewModel viewModel;

    public WaitingPaymentFragment() {
        // Required empty public constructor
    }

    public static WaitingPaymentFragment newInstance(Bundle bundle) {
        WaitingPaymentFragment fragment = new WaitingPaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called by the adapter with the id of the expired entry; it shows the overlay and sends that
     * id through the view model's loadHistoryByFilter with a user-services API client.
     */
    @Override
    public void onPaymentExpired(int transactionId) {


        AppUtils.showOverlayProgress(activity);


        viewModel.loadHistoryByFilter(
                RetrofitFactory.createUserServicesAltApi(activity).create(ApiService.class),
                transactionId,
                CryptoHelper.getInstance(getContext()),
                new DisposableSingleObserver<HistoryResponseModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the overlay is closed and the error goes to the shared HTTP
                        // handler; the list is left as it is.
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, getActivity());
                    }

                    @Override
                    public void onSuccess(HistoryResponseModel model) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (model != null) {
                            // Status is compared case-insensitively with "true"; any other or null
                            // status shows a fixed toast instead of the server message.
                            if (model.getStatus() != null && model.getStatus().equalsIgnoreCase("true")) {

                                // Restart the home screen on the history tab
                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.putExtra(HistoryTabFragment.class.getSimpleName(), "HISTORY_TAB");
                                // NEW_TASK plus CLEAR_TASK clears the task so HomeActivity starts
                                // as its only activity, and the current activity is finished once
                                // the slide transition is set.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                activity.finish();
                            } else {
                                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            // A null body only tells the activity the screen is ready; the overlay
                            // was already dismissed above.
                            AppUtils.onScreenReady(activity);
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as newInstance does, or getArguments returns null and the next
        // line throws.
        Bundle bundle = getArguments();
        historyData = bundle.getParcelable(HistoryDashBoardModelNew.class.getSimpleName());
        bundle.getInt("position");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.all_history_fragment, container, false);
        // Binding fills the @BindView fields, so they can be used from onViewCreated onward.
        ButterKnife.bind(this, rootView);
        viewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled in both onDestroyView and onDestroy, so it stops with the
        // view even when the fragment instance lives on, and again when the fragment is destroyed.
        if (adapter != null) {
            adapter.cancelCountDown();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.cancelCountDown();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view10.setVisibility(View.GONE);
        if (historyData != null && historyData.getPaymentHistoryDTOlist() != null && historyData.getPaymentHistoryDTOlist().size() > 0) {

            paymentList = historyData.getPaymentHistoryDTOlist();
            List<PaymentHistoryDTOlist> filteredList = new ArrayList<>();
            for (int i = 0; i < paymentList.size(); i++) {
                // Matching ignores case, so "waiting payment" also counts; every entry must have a
                // non-null category name.
                if (paymentList.get(i).getCategoryName().equalsIgnoreCase("Waiting Payment"))
                    filteredList.add(paymentList.get(i));
            }
            // Data exists but no entry matches: the empty state is shown and the list is removed
            // from the layout with GONE.
            if (filteredList.size() == 0) {
                errorView.setVisibility(View.VISIBLE);
                recyclerViewAll.setVisibility(View.GONE);
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.HISTORY_EMPTY_DATA, activity, null);
            } else {
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerViewAll.setLayoutManager(layoutManager);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // The fragment passes itself as the expiry listener so the adapter can call
                // onPaymentExpired.
                adapter = new WaitingPaymentAdapter(filteredList, WaitingPaymentFragment.this);
                recyclerViewAll.setAdapter(adapter);
                errorView.setVisibility(View.GONE);
                recyclerViewAll.setVisibility(View.VISIBLE);
            }

        } else {

            errorView.setVisibility(View.VISIBLE);
            // With no data at all the list is made INVISIBLE rather than GONE, so it keeps its
            // layout space.
            recyclerViewAll.setVisibility(View.INVISIBLE);
            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.HISTORY_EMPTY_DATA, activity, null);
        }
    }
}
