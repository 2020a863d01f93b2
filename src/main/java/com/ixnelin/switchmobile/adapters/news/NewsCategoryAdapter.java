/*
 * Shows news categories as image cards, masks the tapped card with a blue foreground and passes
 * its category string to CategoryClickListener. The selection lives in one field,
 * selectedPosition, which every bind compares with its own position. A tap sets that field and
 * rebinds all rows so the mask moves. Each bind also sets start and end margins, converting dp
 * values to pixels.
 */
package com.ixnelin.switchmobile.adapters.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.news.NewsModel;

import java.util.List;

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.NewsCategoryViewHolder> {

    private Context context;
    private List<NewsModel> categories;
    private CategoryClickListener listener;
    /**
     * -1 matches no position, so no card is masked until the first tap.
     */
    private int selectedPosition = -1;

    public NewsCategoryAdapter(Context context, List<NewsModel> categories, CategoryClickListener listener){
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NewsCategoryAdapter.NewsCategoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_news_category, parent, false);
        return new NewsCategoryAdapter.NewsCategoryViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull NewsCategoryAdapter.NewsCategoryViewHolder holder, final int position) {

        Drawable drawable;
        // Fetched on every bind, but applied only when this row is the selected one.
        drawable = ContextCompat.getDrawable(context,R.drawable.ic_blue_mask);

        // Appending "" turns a null category into the text "null" rather than passing null to
        // setText.
        holder.nameText.setText(categories.get(position).getCategory() + "");

        Glide.with(context)
                .load(categories.get(position).getCategoryImage())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image))
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is bound again, so the mask moves to the tapped card.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onCategoryClick(categories.get(position).getCategory());
            }
        });

        // Both branches set the foreground because holders are recycled. Clearing it stops a card
        // that was masked earlier from keeping the mask at a new position.
        if (selectedPosition == position) {
            holder.card.setForeground(drawable);
        }else {
            holder.card.setForeground(null);
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layout.getLayoutParams();
        Resources resources = context.getResources();
        // density converts dp to pixels, and adding 0.5 before the int cast rounds to the nearest
        // pixel. For example, at density 2.75, 25dp gives 68.75 + 0.5 = 69.25, which becomes 69
        // px.
        final float scale = resources.getDisplayMetrics().density;

        // The first two branches set the same margins: 25dp at the start and 0 at the end. Only
        // the last item also gets a 20dp end margin. With a single item, position 0 takes the
        // first branch, so it gets no end margin.
        if(position==0){
            int pixels = (int) (25 * scale + 0.5f);
            layoutParams.setMarginStart(pixels);
            layoutParams.setMarginEnd(0);
            holder.layout.setLayoutParams(layoutParams);
        }else if(position>0 && categories.size()!=(position+1)){
            int pixels = (int) (25 * scale + 0.5f);
            layoutParams.setMarginStart(pixels);
            layoutParams.setMarginEnd(0);
            holder.layout.setLayoutParams(layoutParams);
        }else if(categories.size()==(position+1)){
            int pixels = (int) (20 * scale + 0.5f);
            layoutParams.setMarginEnd(pixels);
            pixels = (int) (25 * scale + 0.5f);
            layoutParams.setMarginStart(pixels);
            holder.layout.setLayoutParams(layoutParams);
        }


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class NewsCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView image;
        CardView card;
        ConstraintLayout layout;

        public NewsCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_news_category);
            image = itemView.findViewById(R.id.img_news_category);
            card = itemView.findViewById(R.id.card_news_category);
            layout = itemView.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Called with the tapped card's category string, after selectedPosition has been updated and
     * all rows rebound.
     */
    public interface CategoryClickListener {
        void onCategoryClick(String type);
    }
}
