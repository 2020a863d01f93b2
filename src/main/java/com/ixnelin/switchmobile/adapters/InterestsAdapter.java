/*
 * Shows a horizontal row of interest images, loaded with Glide with a placeholder for loading and
 * failed images. Each bind sets the card's start and end margins from its place in the list,
 * restoring the layout's own end margin for all but the last card. No click handling is set here.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.InterestModel;

import java.util.List;

public class InterestsAdapter extends RecyclerView.Adapter<InterestsAdapter.InterestViewHolder> {

    private Context context;
    private List<InterestModel> interests;
    /**
     * Overwritten on every bind, so it only holds the most recently bound item, not the one shown
     * at any given place.
     */
    InterestModel currentInterest;

    public InterestsAdapter(Context context, List<InterestModel> interests) {

        this.context = context;
        this.interests = interests;
    }

    @NonNull
    @Override
    public InterestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.interests_row, parent, false);
        return new InterestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InterestViewHolder holder, int position) {

        currentInterest = interests.get(position);

        Glide.with(context).load(currentInterest.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)).into(holder.imageView);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        float scale = context.getResources().getDisplayMetrics().density;

        // 21 dp at density 3.0 is 63 + 0.5 = 63.5, cast to 63 px; the end margin goes back to the
        // layout value in case this holder last showed the final card.
        if (position == 0) {

            params.setMarginStart((int) (21 * scale + 0.5f));
            params.setMarginEnd(holder.defaultMarginEnd);
            holder.cardView.setLayoutParams(params);

        } else if (position > 0 && interests.size() != position + 1) {

            params.setMarginStart((int) (10 * scale + 0.5f));
            params.setMarginEnd(holder.defaultMarginEnd);
            holder.cardView.setLayoutParams(params);
        } else if (interests.size() == position + 1) {

            // The final card gets 21 dp at the end to mirror the first card's start; a one-item
            // list uses the first branch instead.
            params.setMarginEnd((int) (21 * scale + 0.5f));
            params.setMarginStart((int) (10 * scale + 0.5f));
            holder.cardView.setLayoutParams(params);
        }

    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    public class InterestViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView imageView;
        /**
         * End margin as the layout defined it, read once at creation, so rebinding can undo the
         * wider margin given to the last card.
         */
        int defaultMarginEnd;

        public InterestViewHolder(View itemView) {
            super(itemView);

            ConstraintLayout layout = itemView.findViewById(R.id.layout);
            try {
                imageView = itemView.findViewById(R.id.imageView8);
                cardView = itemView.findViewById(R.id.cardview);
                defaultMarginEnd = ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).getMarginEnd();
            } catch (ArrayIndexOutOfBoundsException aioob) {
                aioob.printStackTrace();

            } catch (IndexOutOfBoundsException aioobe) {
                aioobe.printStackTrace();

            }
        }
    }
}
