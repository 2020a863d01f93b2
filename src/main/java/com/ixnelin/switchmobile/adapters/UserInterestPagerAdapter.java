/*
 * Pages a list of interest groups. Each page inflates a layout holding a RecyclerView that shows
 * one inner list in a two-column grid through a new InterestAdapter, and all pages share one
 * listener. Pages are attached to the container when created and removed when destroyed, and the
 * inflated view serves as the page key.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.InterestModel;

import java.util.List;

public class UserInterestPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * One inner list per page, and the outer list's size is the page count.
     */
    private List<List<InterestModel>> interestLists;
    private InterestAdapter.InterestListener listener;
    LayoutInflater inflater;


    public UserInterestPagerAdapter(Context context, List<List<InterestModel>> interestLists, InterestAdapter.InterestListener listener) {
        this.context = context;
        this.interestLists = interestLists;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return interestLists.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The cast requires the page root to be a ConstraintLayout, and destroyItem relies on the
        // same root type.
        return (view == (ConstraintLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_layout_user_interest, container, false);

        // A fresh adapter and grid are built every time the pager instantiates this position
        // again.
        RecyclerView.Adapter recyclerAdapter = new InterestAdapter(context, interestLists.get(position), listener);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_user_options);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.notifyDataSetChanged();

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ConstraintLayout) object);
    }
}
