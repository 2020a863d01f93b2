/*
 * Shows one card per article of a NewsModel, and every card shares the category label taken from
 * the model. Each card loads the article's image URL into two image views through Glide with a
 * placeholder, and taps on four of its views report the article to the NewsClickListener. Card
 * margins depend on position: the first card gets a wider start margin, the last card a wider end
 * margin, and middle cards a narrow start margin, all converted from dp to pixels using the screen
 * density.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.news.NewsArticalModel;
import com.ixnelin.switchmobile.model.news.NewsModel;

import java.util.List;

public class TopNewsAdapter extends RecyclerView.Adapter<TopNewsAdapter.TopNewsViewHolder> {

    private Context context;
    /**
     * Read once from newsModel in the constructor, and both the row count and row content come
     * from this list.
     */
    List<NewsArticalModel> articles;
    private NewsClickListener listener;
    private NewsModel newsModel;

    public TopNewsAdapter(Context context, NewsModel newsModel, NewsClickListener listener) {
        this.context = context;
        this.newsModel = newsModel;
        this.articles = newsModel.getArticles();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TopNewsViewHolder holder, int position) {

        // A null title, category or description is shown as empty text. The source name below is
        // passed straight through.
        String title = articles.get(position).getTitle();
        holder.descriptionText.setText(title == null ? "" : title);
        holder.categoryText.setText(newsModel.getCategory() == null ? "" : newsModel.getCategory());
        String description = articles.get(position).getDescription();
        holder.newsDescription.setText(description == null ? "" : description);
        holder.companyText.setText(articles.get(position).getSource().getName());
        // Both image views load the same URL, and Glide shows the placeholder while loading and on
        // failure.
        Glide
                .with(context)
                .load(articles.get(position).getUrlToImage() )
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image))
                .into(holder.newsImage);

        Glide
                .with(context)
                .load(articles.get(position).getUrlToImage() )
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image))
                .into(holder.subImage);

        // Each lambda captures the position of this bind, and a later rebind replaces it with a
        // new one.
        holder.categoryText.setOnClickListener(view -> listener.onArticleClicked(articles.get(position)));
        holder.newsDescription.setOnClickListener(view -> listener.onArticleClicked(articles.get(position)));
        holder.newsImage.setOnClickListener(view -> listener.onArticleClicked(articles.get(position)));
        holder.subImage.setOnClickListener(view -> listener.onArticleClicked(articles.get(position)));


        final float scale = context.getResources().getDisplayMetrics().density;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.parentCard.getLayoutParams();


        if(position == 0) {
            int topLeftDps = 25;
            // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 25 dp is
            // 37.5 and becomes 38 px; at density 2.0 it is exactly 50 px.
            int topLeftPixels = (int) (topLeftDps * scale + 0.5f);
            params.setMarginStart(topLeftPixels);
            // The end margin is reset to the layout's value because a recycled holder may have
            // come from the last card and still carry its 20 dp end margin.
            params.setMarginEnd(holder.defaultMarginEnd);
            holder.parentCard.setLayoutParams(params);
        } else if(position > 0 && articles.size() != position+1) {
            int rightDps = 10;
            int rightPixels = (int) (rightDps * scale + 0.5f);
            params.setMarginStart(rightPixels);
            params.setMarginEnd(holder.defaultMarginEnd);
            holder.parentCard.setLayoutParams(params);
        } else if(articles.size() == position+1) {
            int rightDps = 10;
            int rightPixels = (int) (rightDps * scale + 0.5f);
            int rightEndDps = 20;
            int rightEndPixels = (int) (rightEndDps * scale + 0.5f);
            params.setMarginEnd(rightEndPixels);
            params.setMarginStart(rightPixels);
            holder.parentCard.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @NonNull
    @Override
    public TopNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.top_news_adapter_tem, parent, false);
        return new TopNewsViewHolder(view);
    }

    public class TopNewsViewHolder extends RecyclerView.ViewHolder {

        ImageView newsImage, subImage;
        TextView descriptionText, categoryText, newsDescription, companyText;
        CardView parentCard;
        /**
         * The end margin from the inflated layout, captured before any bind changes it, so that
         * binds can restore it.
         */
        int defaultMarginEnd;

        public TopNewsViewHolder(@NonNull View itemView) {
            super(itemView);

            newsImage = itemView.findViewById(R.id.img_news);
            descriptionText = itemView.findViewById(R.id.im_description);
            parentCard = itemView.findViewById(R.id.parentLayout);
            defaultMarginEnd = ((ViewGroup.MarginLayoutParams) parentCard.getLayoutParams()).getMarginEnd();
            categoryText = itemView.findViewById(R.id.news_category_text);
            ImageView arrowAll = itemView.findViewById(R.id.arrow_all);
            newsDescription = itemView.findViewById(R.id.news_description);
            subImage = itemView.findViewById(R.id.sub_img);
            ImageView newsLogo = itemView.findViewById(R.id.news_logo);
            companyText = itemView.findViewById(R.id.news_company);

        }
    }

    public interface NewsClickListener {

        void onArticleClicked(NewsArticalModel article);

    }
}
