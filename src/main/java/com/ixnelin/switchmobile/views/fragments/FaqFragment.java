/*
 * Lists FAQ entries in a RecyclerView with pull-to-refresh and opens the answer screen when a
 * question is tapped. bindViews attaches the adapter to faqList in onCreateView. onActivityCreated
 * creates the view model and starts the first load, and each refresh repeats it. On success the
 * new list replaces the old one and the recycler is shown. On failure the list is hidden and a
 * no-internet empty state appears with a retry that calls loadFaqs again.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.FaqAdapter;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.viewmodel.FaqViewModel;
import com.ixnelin.switchmobile.model.FAQModel;
import com.ixnelin.switchmobile.model.QuestionAnswerModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    private View rootView;
    private FaqViewModel faqViewModel;
    private RecyclerView recyclerView;
    private FaqAdapter faqAdapter;
    private View errorView;
    /**
     * Starts empty so the adapter has a list before the first response; a successful load replaces
     * this reference instead of filling it.
     */
    private List<FAQModel> faqList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private void loadFaqs()
    {
        // The overlay is shown only when the swipe spinner is not already running, so a
        // pull-to-refresh does not show two spinners.
        if (!swipeRefreshLayout.isRefreshing())
        {
            AppUtils.showOverlayProgress(activity);
        }
        faqViewModel.loadFaqs(
            RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
            CryptoHelper.getInstance(activity),
            new DisposableSingleObserver<List<FAQModel>>()
            {
            @Override
            public void onError(Throwable e)
            {
                // Both progress indicators are stopped before the error state is shown, so neither
                // covers it.
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                setContentVisibility(View.GONE, View.VISIBLE);
                EmptyStateView.show(
                    errorView,
                    EmptyStateView.EmptyStateType.NO_INTERNET,
                    activity,
                    v -> loadFaqs()
                );
                ApiRequests.handleHttpError(e, activity);
            }

        @Override
        public void onSuccess(List<FAQModel> faqs)
            {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);

                // A null response keeps the previous list and leaves visibility unchanged; only
                // onScreenReady is called.
                if (faqs != null) faqList = faqs;

                if (faqs != null)
                {
                setContentVisibility(View.VISIBLE, View.GONE);
                // Adapter receives the new list reference through updateFaqs.
                faqAdapter.updateFaqs(faqList);
                }
                else
                {
                AppUtils.onScreenReady(activity);
                }
            }
    });
    }

    public static FaqFragment newInstance() {
        FaqFragment fragment = new FaqFragment();
        return fragment;
    }

    private void bindViews(View v) {

        recyclerView = v.findViewById(R.id.recyclerview_category_list);
        errorView = v.findViewById(R.id.errorView);

        swipeRefreshLayout =
            (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshFaq);

        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        faqAdapter =
            new FaqAdapter(
                    faqList,
                    activity,
                    new FaqAdapter.QuestionAnswerListener() {
              @Override
              public void onQuestionClicked(QuestionAnswerModel questionAnswer) {
                      Bundle bundle = new Bundle();
                  bundle.putSerializable("SelectedFaqQuestion", questionAnswer);
                  // The bundle key must match the one FaqAnswerFragment reads, or the answer
                  // screen opens empty.
                  navigator.onPaymentResult(AppScreen.FAQ_ANSWER,bundle);
                  }
              });
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(faqAdapter);
        faqAdapter.notifyDataSetChanged();
    }

    /**
     * First argument is for the recycler and second for the error view; for example (GONE,
     * VISIBLE) shows only the error state.
     */
    private void setContentVisibility(int show, int hide)
    {
      errorView.setVisibility(hide);
      recyclerView.setVisibility(show);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must exist before loadFaqs; this runs after onCreateView, so the swipe
        // layout and adapter are already bound.
        faqViewModel = ViewModelProviders.of(this).get(FaqViewModel.class);
        loadFaqs();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle b) {
        rootView = inflater.inflate(R.layout.faq_and_tutorial_fragment, container, false);

        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onRefresh()
    {
        loadFaqs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exact class comparison: a subclass of OrderDetailsActivity does not match, and the title
        // is then left unchanged.
        if (getActivity().getClass().equals(OrderDetailsActivity.class)) {
            ((OrderDetailsActivity) getActivity()).setHeadTitle(getResources().getString(R.string.faq_tut));
        }
    }
}
