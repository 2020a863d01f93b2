/*
 * Shows a vertical list of digital products in a RecyclerView backed by DigitalProductAdapter. The
 * list and adapter are prepared in onCreateView and attached in onViewCreated.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DigitalProductAdapter;
import com.ixnelin.switchmobile.viewmodel.ReservedViewModel;

public class DigitalProductFragment extends Fragment {

    private DigitalProductAdapter adapter;
    private RecyclerView recyclerView;

    public static DigitalProductFragment newInstance() {
        return new DigitalProductFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment and kept only in a local variable.
        ReservedViewModel reservedViewModel = ViewModelProviders.of(this).get(ReservedViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.digital_product_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView_digital_product);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here but attached in onViewCreated, which runs after this method
        // returns, so both fields are set by then.
        adapter = new DigitalProductAdapter(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches the adapter and asks it to redraw whatever data it already holds.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
