/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list, loading them through
 * SavedAddressViewModel. onCreateView inflates rootView. onActivityCreated then gets the view
 * model, wires the views through initViews and calls loadAddresses; loadAddresses depends on all
 * three being set. A non-empty result goes to the adapter, and an empty result swaps the list for
 * a "no address" empty state. A failure shows a "no internet" state whose click retries the load.
 * Tapping edit on a row hands that address to the navigator for the edit-address screen.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.AddressAdapter;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.SavedAddressViewModel;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseFragment implements View.OnClickListener, AddressAdapter.AddressEditListener, SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    RecyclerView addressList;
    ArrayList<AddressModel> addresses = new ArrayList<>();
    AddressAdapter adapter;
    private SavedAddressViewModel viewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View errorView;

    /**
     * Called from onActivityCreated, from onRefresh and from the retry click, so it must not run
     * before initViews has set swipeRefreshLayout, adapter and errorView.
     */
    private void loadAddresses() {
        // The pull-to-refresh spinner already shows progress while refreshing
        if (!swipeRefreshLayout.isRefreshing())
            AppUtils.showOverlayProgress(activity);

        // Passes the user-services API built by RetrofitFactory, the stored user id and the
        // CryptoHelper instance; the observer's callbacks decide which of the list or empty-state
        // views ends up visible.
        viewModel.fetchAddressList(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                UserPreferences.getInstance(activity).getUserId(),
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<AddressModel>>() {
                    @Override
                    public void onSuccess(List<AddressModel> addressModels) {
                        // The list is shown and refreshing stopped first, so a non-empty result
                        // needs no further view change; only the empty branch flips visibility
                        // back.
                        toggleViews(View.VISIBLE, View.GONE);
                        AppUtils.stopRefreshing(swipeRefreshLayout);
                        // A null list and a zero-size list are treated alike: both show the
                        // NO_ADDRESS state instead of calling setAddresses.
                        if(addressModels != null && addressModels.size() > 0){
                            adapter.setAddresses(addressModels);
                        } else {
                            toggleViews(View.GONE, View.VISIBLE);
                            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_ADDRESS, activity, null);
                        }
                        // Clears the overlay progress started in loadAddresses, if one was shown.
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppUtils.dismissTopAndGeneralProgress();
                        AppUtils.stopRefreshing(swipeRefreshLayout);
                        toggleViews(View.GONE, View.VISIBLE);
                        // The click listener reruns loadAddresses; since refreshing was just
                        // stopped, that retry shows the overlay progress again.
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAddresses();
                            }
                        });
                        // Runs after the empty state is already on screen, so the NO_INTERNET view
                        // is shown whatever handleHttpError does with the error.
                        ApiRequests.handleHttpError(e, activity);
                    }
                });
    }

    public static AddressListFragment newInstance() {
        AddressListFragment fragment = new AddressListFragment();
        return fragment;
    }

    private void initViews(View view) {
        addressList = view.findViewById(R.id.addresslist);
        errorView = view.findViewById(R.id.errorView);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshAddress);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts with the empty addresses list; later results reach it through
        // setAddresses, not through this field.
        adapter = new AddressAdapter(activity, addresses, AddressListFragment.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        addressList.setLayoutManager(layoutManager);
        addressList.setItemAnimator(new DefaultItemAnimator());
        addressList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * First argument goes to the list and second to errorView, so (VISIBLE, GONE) shows the list
     * and (GONE, VISIBLE) the empty state.
     */
    private void toggleViews(int listVisibility, int errorVisibility){
        errorView.setVisibility(errorVisibility);
        addressList.setVisibility(listVisibility);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEditAddress(AddressModel addressModel) {
        Bundle bundle = new Bundle();
        // The edit screen must read the address under the same "update_address" key.
        bundle.putParcelable("update_address", addressModel);
        navigator.onPaymentResult(AppScreen.EDIT_ADDRESS, bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, not to the activity.
        viewModel = ViewModelProviders.of(this).get(SavedAddressViewModel.class);
        // rootView was set by onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        initViews(rootView);
        loadAddresses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.address_details_fragment, container, false);
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadAddresses();
    }
}
