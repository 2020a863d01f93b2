/*
 * Notification list screen with pull-to-refresh. onCreateView binds the views and creates the
 * adapter on an empty list. onActivityCreated then gets the view model and starts the first load,
 * which relies on those views already being bound. loadNotifications runs on first show, on each
 * swipe refresh and from the retry action of the error view, and its callbacks switch between the
 * list and an empty or error state. Tapping a notification opens its detail screen through the
 * navigator, with the item in a bundle.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.NotificationAdapter;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.model.NotificationModel;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.viewmodel.NotificationViewModel2;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    NotificationAdapter adapter;
    private View rootView;

    TextView titleText;

    TextView saveText;

    ImageView backButton;
    private View errorView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts empty and is the list given to the adapter when it is constructed. Each non-empty
     * result replaces it.
     */
    List<NotificationModel> notifications = new ArrayList<>();

    private NotificationViewModel2 viewModel;

    private void loadNotifications() {
        // Whether the overlay appears depends on swipeRefreshLayout.isRefreshing(). Both callbacks dismiss
        // the overlay and stop refreshing, whichever way the load started.
        if (!swipeRefreshLayout.isRefreshing()) {
            AppUtils.showOverlayProgress(activity);
        }
        viewModel.getNotifications(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<List<NotificationModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                        AppUtils.stopRefreshing(swipeRefreshLayout);
                        setListVisibility(View.GONE, View.VISIBLE);
                        // The no-internet state has a retry action that calls loadNotifications
                        // again.
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, v -> loadNotifications());
                        // After the state view is updated, the error is also passed to the shared
                        // HTTP error handler with the activity.
                        ApiRequests.handleHttpError(e, activity);
                    }

                    @Override
                    public void onSuccess(List<NotificationModel> notificationModels) {
                        AppUtils.dismissTopAndGeneralProgress();
                        AppUtils.stopRefreshing(swipeRefreshLayout);
                        // A null result and an empty result are handled the same way: the list is
                        // hidden and the no-notification state is shown with no retry action. Only
                        // this branch calls onScreenReady.
                        if (notificationModels != null && notificationModels.size() > 0) {
                            setListVisibility(View.VISIBLE, View.GONE);
                            // The field and the adapter then refer to the same new list, which
                            // setNotifications hands to the adapter.
                            notifications = notificationModels;
                            adapter.setNotifications(notifications);
                        } else {
                            setListVisibility(View.GONE, View.VISIBLE);
                            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_NOTIFICATION, activity, null);
                            AppUtils.onScreenReady(activity);
                        }
                    }
                });
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    private void bindViews(View root) {
        recyclerView = root.findViewById(R.id.recycler_view_notification);
        ConstraintLayout constraintLayout =
                root.findViewById(R.id.constraintNotificationHolder);
        errorView = root.findViewById(R.id.errorView);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshNotification);

        titleText = root.findViewById(R.id.head_title);

        titleText.setText(getResources().getString(R.string.notification));

        saveText = root.findViewById(R.id.save);

        saveText.setVisibility(View.GONE);

        backButton = root.findViewById(R.id.back);

        // Back is delegated to the activity's own back handling.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

        // Vertical list, not reversed, so the first notification appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NotificationAdapter(notifications, activity, new NotificationAdapter.NotificationListener() {
            @Override
            public void onNotificationClicked(NotificationModel notification) {
                // The detail reads its notification under this key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("notificationModel", notification);
                navigator.onPaymentResult(AppScreen.NOTIFICATION_CHECK_FRAGMENT, bundle);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The first argument sets the list and the second sets the error or empty view. Every caller
     * passes opposite values, so only one of the two is visible.
     */
    private void setListVisibility(int visibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        recyclerView.setVisibility(visibility);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(NotificationViewModel2.class);
        // Runs after onCreateView, so the swipeRefreshLayout, errorView and adapter that the load
        // uses are already bound.
        loadNotifications();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notification_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // A swipe has already started the refresh spinner, so this load skips the overlay.
        loadNotifications();
    }
}
