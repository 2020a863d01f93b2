/*
 * An information page listing the weekly reward rules in a vertical RecyclerView, under a title
 * taken from the text_treasure string. The back icon delegates to the activity's back handling.
 * bindViews runs in onCreateView and binds the list and its layout manager. onViewCreated then
 * builds the four-string list and attaches the adapter. This order matters because recyclerView
 * must already be bound when onViewCreated runs.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.WeeklyRewardInfoAdapter;
import com.ixnelin.switchmobile.viewmodel2.SupportViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WeeklyRewardFragment extends BaseFragment {
    RecyclerView recyclerView;
    TextView titleText;
    ImageView backButton;
    View rootView12;
    private LinearLayoutManager layoutManager;
    private WeeklyRewardInfoAdapter adapter;
    public WeeklyRewardFragment() {
    }
    public static WeeklyRewardFragment newInstance() {
        return new WeeklyRewardFragment();
    }
    private void bindViews(View view) {
        titleText=(TextView)view.findViewById(R.id.head_title);
        backButton= (ImageView) view.findViewById(R.id.back);
        titleText.setText(getResources().getString(R.string.text_treasure));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
/* setting for layout for recycler view*/
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview_points);
        // The layout manager is attached before its orientation is set. Vertical is also
        // LinearLayoutManager's default, so the list scrolls vertically either way.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SupportViewModel supportViewModel = ViewModelProviders.of(this).get(SupportViewModel.class);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView12 = inflater.inflate(R.layout.weekly_reward_information_fragment, container, false);
        bindViews(rootView12);
        return rootView12;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> questListStrings = new ArrayList<>();
        // The list holds weekly_reward_point2 through weekly_reward_point5, in that order, and the
        // adapter shows them as four rows.
        questListStrings.add(new String(getString(R.string.weekly_reward_point2)));
        questListStrings.add(new String(getString(R.string.weekly_reward_point3)));
        questListStrings.add(new String(getString(R.string.weekly_reward_point4)));
        questListStrings.add(new String(getString(R.string.weekly_reward_point5)));
        adapter = new WeeklyRewardInfoAdapter(getContext(),questListStrings);
        recyclerView.setAdapter(adapter);
        // Called right after setAdapter, once the adapter already holds the full list.
        adapter.notifyDataSetChanged();
    }
}
