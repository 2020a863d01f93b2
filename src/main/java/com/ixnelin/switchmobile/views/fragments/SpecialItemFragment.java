/*
 * Shows special items in a vertical RecyclerView; the adapter is built on an empty list in
 * onCreateView and attached in onViewCreated.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.SpecialItemAdapter;
import com.ixnelin.switchmobile.viewmodel.HistoryViewModel;

import java.util.ArrayList;

public class SpecialItemFragment extends Fragment {

    private SpecialItemAdapter adapter;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;


    public SpecialItemFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so every instance starts with the same empty list.
     */
    public static SpecialItemFragment newInstance() {
        return new SpecialItemFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HistoryViewModel viewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container; the framework adds the returned view.
        View v = inflater.inflate(R.layout.special_item_fragment, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_special_item);

        // Vertical linear layout, one item per row, built from the hosting activity's context.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Nothing hands this screen special items, so its list starts empty.
        adapter = new SpecialItemAdapter(getActivity(), new ArrayList<>(), null);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached only after onCreateView has set both recyclerView and the adapter; the notify
        // call redraws the list from the adapter's current, empty data.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

}
