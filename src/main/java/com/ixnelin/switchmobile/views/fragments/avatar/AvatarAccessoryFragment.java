/*
 * Shows one category of avatar accessories as a vertical grid. newInstance stores the arguments
 * bundle and keeps the listener in a field, and initViews later hands that listener to the
 * adapter. initViews runs from onCreateView: it reads the category index and the full accessory
 * model from the arguments, then shows the chosen category. After that, setData and setPosition
 * change the model or the index, and they redraw the grid only once the view exists. Each redraw
 * first resizes the grid columns through updateSpanCount, then passes the category at the current
 * index to the adapter.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.AccessoryAdapter;
import com.ixnelin.switchmobile.callbacks.AccessoryListener;
import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

public class AvatarAccessoryFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    View rootView;
    private AccessoryAdapter adapter;
    private Integer position;
    private AllAccessoryModel allAccessoryModel;
    Bundle arguments;
    private AccessoryListener listener;

    /**
     * The listener lives only in a field, not in the arguments bundle, and its setter is private,
     * so only instances built here receive one.
     */
    public static AvatarAccessoryFragment newInstance(Bundle args, AccessoryListener listener) {
        AvatarAccessoryFragment fragment = new AvatarAccessoryFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(AccessoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.avatar_details_fashion_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Used by setData, where the model itself has changed, so it calls the adapter's reload
     * method. showAccessories handles a new index on the same model and calls the adapter's set
     * method instead.
     */
    private void refreshAccessories() {
        updateSpanCount();
        adapter.reloadAccessoryType(allAccessoryModel.getAvatarAccessoryParts().get(position));
    }

    private void showAccessories() {
        updateSpanCount();
        adapter.setAccessoryType(allAccessoryModel.getAvatarAccessoryParts().get(position));
    }

    public void initViews(View view) {
        arguments = getArguments();

        // The model is stored under its class's simple name and the index under "Position". A
        // missing index reads as 0, the first category.
        allAccessoryModel = (AllAccessoryModel) arguments.getSerializable(AllAccessoryModel.class.getSimpleName());
        position = arguments.getInt("Position");
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns is only a starting value; showAccessories below replaces it through
        // updateSpanCount.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccessoryAdapter(getContext(), listener);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        HorizontalScrollView horizontalScrollView = view.findViewById(R.id.horizontalScroll);

        showAccessories();
    }

    public void setData(Integer position, AllAccessoryModel models) {
        this.position = position;
        this.allAccessoryModel = models;
        // Before onCreateView runs, only the fields change, and initViews then overwrites both
        // from the arguments bundle.
        if (rootView != null) {
            refreshAccessories();
        }
    }

    public void setPosition(Integer position) {
        this.position = position;
        if (rootView != null) {
            showAccessories();
        }
    }

    // Caps the grid's span count at 10, using the accessory count when it is smaller.
    private void updateSpanCount(){
        // Nothing changes when the category or its list is null. An empty list uses a span count
        // of 1.
        if(recyclerView.getLayoutManager()!=null && allAccessoryModel.getAvatarAccessoryParts().get(position)!=null && allAccessoryModel.getAvatarAccessoryParts().get(position).getAcessoryList()!=null){
            int size = allAccessoryModel.getAvatarAccessoryParts().get(position).getAcessoryList().size();
            // With 14 accessories the grid gets 10 columns, and with 4 it gets 4, so a short list
            // fills a single row.
            if(size>10){
                ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(10);
            }else{

                ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(Math.max(size, 1));
            }
        }
    }
}
