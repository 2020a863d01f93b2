/*
 * Lists trending news articles, each with a title, a source name and an image loaded by Glide, and
 * passes the tapped article to ArticleClickListener. The adapter starts with an empty list.
 * updateArticles swaps in a new list and calls notifyDataSetChanged, so RecyclerView recounts and
 * rebinds the rows. Tapping either the title or the image sends the same article to the callback.
 */
package com.ixnelin.switchmobile.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.news.NewsArticalModel;

import java.util.ArrayList;
import java.util.List;

public class NewsTrendingAdapter extends RecyclerView.Adapter<NewsTrendingAdapter.NewsTrendingViewHolder> {

    private Context context;
    private List<NewsArticalModel> articles;
    private ArticleClickListener listener;

    public NewsTrendingAdapter(Context context, ArticleClickListener listener){
        this.context = context;
        this.listener = listener;
        // Starting with an empty list means the RecyclerView shows no rows before the first
        // updateArticles call.
        this.articles = new ArrayList<>();
    }

    @NonNull
    @Override
    public NewsTrendingAdapter.NewsTrendingViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_news_trending, parent, false);
        return new NewsTrendingAdapter.NewsTrendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsTrendingAdapter.NewsTrendingViewHolder holder, final int position) {

        holder.titleText.setText(articles.get(position).getTitle());
        // Reads getSource().getName(), so every article bound here needs a non-null source.
        holder.sourceText.setText(articles.get(position).getSource().getName());

        // The placeholder_image drawable shows while the image loads and also when the URL fails
        // to load.
        Glide.with(this.context)
                .load(articles.get(position).getUrlToImage())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image))
                .into(holder.image);

        // The title and image listeners both send the article at the position this row was bound
        // at.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArticleClick(articles.get(position));
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArticleClick(articles.get(position));
            }
        });

    }

    public void updateArticles(List<NewsArticalModel> article){
        // The new list is stored as given and replaces the old one rather than being merged with
        // it.
        this.articles = article;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to updateArticles gives zero rows instead of a NullPointerException.
        if(articles!=null)
            return articles.size();
        else
            return 0;
    }

    public class NewsTrendingViewHolder extends RecyclerView.ViewHolder {
        TextView titleText,sourceText;
        ImageView image;

        public NewsTrendingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_news_description);
            sourceText = itemView.findViewById(R.id.news_company);
            image = itemView.findViewById(R.id.sub_img);
        }
    }

    /**
     * Receives the full article model for the tapped row, not just its URL or title.
     */
    public interface ArticleClickListener {
        void onArticleClick(NewsArticalModel articles);
    }
}
