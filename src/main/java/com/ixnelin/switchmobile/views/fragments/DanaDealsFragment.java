/*
 * Shows a vertical list of deals. onCreateView inflates the layout, gives the RecyclerView a
 * vertical LinearLayoutManager and builds the adapter; onViewCreated then attaches that adapter
 * and asks it to redraw. The attach step therefore depends on onCreateView having set both fields
 * for the same view. A BannerViewModel is looked up once the activity has been created.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DanaDealsAdapter;
import com.ixnelin.switchmobile.viewmodel.BannerViewModel;

public class DanaDealsFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private DanaDealsAdapter adapter;

    public static DanaDealsFragment newInstance() {
        return new DanaDealsFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance is
        // returned across configuration changes of this fragment.
        BannerViewModel viewModel = ViewModelProviders.of(this).get(BannerViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dana_deals_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView_dana_deals);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DanaDealsAdapter(getContext());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached here, after the view exists. notifyDataSetChanged then forces a
        // full rebind of whatever rows the adapter holds.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }
}
