/*
 * Shows one row for each PlansKeyModel in the list passed to the constructor: an icon loaded from
 * the model's image URL and a line of key-feature text. The list is kept by reference, not copied,
 * so getItemCount and binding both read that same list object. After the list changes, the adapter
 * must be notified before the view redraws.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.PlansKeyModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class KeyFeaturesAdapter extends RecyclerView.Adapter<KeyFeaturesAdapter.KeyFeatureViewHolder> {

    private List<PlansKeyModel> plans;
    public interface KeyFeatureCallback {
    }

    public KeyFeaturesAdapter(Context context, @NonNull List<PlansKeyModel> plans, KeyFeatureCallback callback){
        // The list must be non-null, because getItemCount calls size() on it directly.
        this.plans = plans;
    }

    @Override
    public void onBindViewHolder(@NonNull KeyFeatureViewHolder holder, int position) {
        // The position indexes the same list that getItemCount measures, so it stays in range as
        // long as the list never shrinks without a notify call.
        AppUtils.loadDefaultImage(holder.icon, plans.get(position).getImgUrl());
        holder.keyFeature.setText(plans.get(position).getKeyFeature());
    }

    @NonNull
    @Override
    public KeyFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyfeatures_row, parent, false);
        return new KeyFeatureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class KeyFeatureViewHolder extends RecyclerView.ViewHolder {
        TextView keyFeature;
        ImageView icon;

        public KeyFeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            keyFeature = itemView.findViewById(R.id.textView73);
            icon = itemView.findViewById(R.id.img_plan_icon);
        }
    }


}
