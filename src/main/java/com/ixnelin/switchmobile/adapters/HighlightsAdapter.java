/*
 * Shows highlighted events as image cards with a title, loading each image with Glide and
 * reporting taps by position to a HighlightClickListener. Card margins come from dimension
 * resources and depend on the item's place in the list, giving the first and last cards wider
 * outer gaps. Any exception during a bind is caught and printed, so one bad item leaves its card
 * only partly filled instead of stopping the list.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.highlighed.EventsModel;

import java.util.List;

public class HighlightsAdapter extends RecyclerView.Adapter<HighlightsAdapter.HighlightViewHolder> {

    private Context context;
    private HighlightClickListener clickListener;
    private List<EventsModel> events;


    /**
     * Receives the adapter position captured when the card was bound, not the event itself.
     */
    public interface HighlightClickListener {
        void onItemClicked(int position);
    }

    public HighlightsAdapter(Context context, List<EventsModel> events, HighlightClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.events = events;
    }

    @Override
    public void onBindViewHolder(@NonNull HighlightViewHolder holder, final int position) {

        try {

            holder.nameText.setText(events.get(position).getTitle());

            // asBitmap makes Glide decode the image as a Bitmap rather than a Drawable.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            // Loads into cardImage itself, so a recycled card's earlier load is cancelled and the
            // placeholder and error images show.
            requestBuilder.load(events.get(position).getImageUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_highlih_imag).error(R.drawable.ic_highlih_imag))
                    .into(holder.cardImage);

            holder.cardView.setOnClickListener(v -> clickListener.onItemClicked(position));

            // Built fresh from the card's current params on each bind, copying its width and
            // height, so margins from a card's earlier position never carry over.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());
            int startMargin = 0;
            int lastItemEndMargin = 0;
            int size = events.size();
            // Every card gets the same bottom margin.
            int bottomMargin = (int) context.getResources().getDimension(R.dimen._19sdp);


            // The first card's start margin is _21sdp and its end margin _8sdp; a single-item list
            // takes this branch, so its one card ends with _8sdp.
            if (position == 0) {//if it is first item then
                lastItemEndMargin = (int) context.getResources().getDimension(R.dimen._8sdp);//set endMargin
                startMargin = (int) context.getResources().getDimension(R.dimen._21sdp);//set startMargin
                params.setMargins(startMargin, 0, lastItemEndMargin, bottomMargin);//set margins
                holder.cardView.setLayoutParams(params);//set the params
            } else {

                // Later cards keep a zero start margin, since the gap between cards is the
                // previous card's end margin; the last card ends with _21sdp to match the first
                // card's start.
                if (size == (position + 1)) {//if it is last item then
                    lastItemEndMargin = (int) context.getResources().getDimension(R.dimen._21sdp);//set endMargin for last item
                } else {
                    lastItemEndMargin = (int) context.getResources().getDimension(R.dimen._8sdp);//set endMargin for others
                }
                params.setMargins(startMargin, 0, lastItemEndMargin, bottomMargin);//set margins
                holder.cardView.setLayoutParams(params);//set the params
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public HighlightsAdapter.HighlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.higlighted_cards_row, parent, false);
        return new HighlightViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Views of one highlight card, found once in higlighted_cards_row.
     */
    public class HighlightViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView cardImage;
        CardView cardView;

        public HighlightViewHolder(View itemView) {
            super(itemView);

            cardImage = itemView.findViewById(R.id.card_image);
            cardView = itemView.findViewById(R.id.card_view);
            nameText = itemView.findViewById(R.id.name_promo);

        }

    }
}
