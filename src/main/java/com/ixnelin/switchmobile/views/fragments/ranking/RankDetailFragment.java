/*
 * Shows one ranking category as a vertical list. newInstance attaches the argument bundle, and
 * onCreateView inflates the layout and calls setupViews. setupViews reads the category and the
 * position from that bundle and prepares the RecyclerView. onViewCreated then builds a RankAdapter
 * from the category's data and the position. The bundle must carry the category under
 * RankCategoryModel's simple class name and an int under "position". setupViews must run before
 * onViewCreated, because the adapter step reads the category and recyclerView fields that
 * setupViews fills.
 */
package com.ixnelin.switchmobile.views.fragments.ranking;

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
import com.ixnelin.switchmobile.adapters.rank.RankAdapter;
import com.ixnelin.switchmobile.model.game.rankdetails.RankCategoryModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.viewmodels.GamesBaseViewModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class RankDetailFragment extends BaseFragment {


    View rootView;
    RecyclerView recyclerView;
    RankAdapter adapter;
    private RankCategoryModel category;
    private int position;

    public RankDetailFragment() {
        new ArrayList<>();
    }


    /**
     * The bundle is stored as the fragment arguments, so setupViews reads it from getArguments
     * rather than from a field.
     */
    public static RankDetailFragment newInstance(Bundle bundle) {
        RankDetailFragment instance = new RankDetailFragment();
        instance.setArguments(bundle);
        return instance;

    }


    private void setupViews(View view) {
        Bundle bundle = getArguments();

        // The key is the simple class name of RankCategoryModel. A bundle without that entry
        // leaves category null, and onViewCreated then dereferences it through getData.
        category = (RankCategoryModel) bundle
                .getSerializable(RankCategoryModel.class.getSimpleName());
        // Bundle.getInt returns 0 when "position" is absent.
        position = bundle.getInt("position");

        recyclerView = view.findViewById(R.id.recycler_point_rank);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GamesBaseViewModel gamesBaseViewModel = ViewModelProviders.of(this)
                .get(GamesBaseViewModel.class);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.all_rank_fragment, container, false);


        setupViews(rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull @NotNull View view,
                              @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both category and recyclerView come from setupViews, which onCreateView ran before this
        // callback.
        adapter = new RankAdapter(getContext(), category.getData(),position);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
