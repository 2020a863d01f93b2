/*
 * Lists up to three games as cards with name, description, image and price, loading the image with
 * Glide. The price area shows one of three states: purchased, free when neither points nor ruby is
 * positive, or the nonzero point and ruby prices with a buy button. Both the play button and the
 * card call QuestListener.onGameSelected with the game at the bound position.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.quest.GamesModel;

import java.util.List;

public class AvatarSectionThreeAdapter extends RecyclerView.Adapter<AvatarSectionThreeAdapter.SectionThreeViewHolder> {


    private Context context;
    private List<GamesModel> games;
    private QuestListener callback;

    public AvatarSectionThreeAdapter(Context context, List<GamesModel> games, QuestListener callback) {
        this.context = context;
        this.games = games;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SectionThreeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avatar_sectionthree_row, parent, false);

        return new SectionThreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionThreeViewHolder holder, int position) {

        holder.title.setText(games.get(position).getName());
        holder.description.setText(games.get(position).getDescription());
        // The free label starts hidden so a recycled row that showed it does not keep it; only the
        // free branch turns it back on.
        holder.freeText.setVisibility(View.GONE);
        // A purchased game hides both prices and labels the button with the main string.
        if (games.get(position).getPurchased()) {
            holder.purchasedText.setVisibility(View.VISIBLE);
            holder.points.setVisibility(View.GONE);
            holder.rubyText.setVisibility(View.GONE);
            holder.playButton.setText(R.string.main);
        } else {
            holder.purchasedText.setVisibility(View.GONE);
            holder.playButton.setText(R.string.buy);
            // Worked example: points 0 and ruby 0 shows the free label and the main button label;
            // points 0 and ruby 50 goes to the else branch, hiding points, showing "50" and
            // keeping the buy label.
            if (games.get(position).getPoints() <= 0 && games.get(position).getRuby() <= 0) {
                holder.points.setVisibility(View.GONE);
                holder.rubyText.setVisibility(View.GONE);
                holder.freeText.setVisibility(View.VISIBLE);
                holder.playButton.setText(R.string.main);
            } else {
                if (games.get(position).getPoints() != 0) {
                    holder.points.setVisibility(View.VISIBLE);
                    holder.points.setText(games.get(position).getPoints() + "");
                } else {
                    holder.points.setVisibility(View.GONE);
                }

                if (games.get(position).getRuby() != 0) {
                    holder.rubyText.setVisibility(View.VISIBLE);
                    holder.rubyText.setText(games.get(position).getRuby() + "");
                } else {
                    holder.rubyText.setVisibility(View.GONE);
                }

            }
        }
        // Both handlers capture the position from this bind, so they report the game that was at
        // that index when the row was bound.
        holder.playButton.setOnClickListener(v -> {
            callback.onGameSelected(games.get(position));

        });

        holder.cardView.setOnClickListener(v -> callback.onGameSelected(games.get(position)));

        // Every card except the last uses a negative right margin so cards overlap; the last gets
        // _21sdp. Because the count is capped at three, position 2 is last whenever there are
        // three or more games.
        int strikeRight = (int) context.getResources().getDimension(R.dimen._minus7sdp);
        int strikeLeft = (int) context.getResources().getDimension(R.dimen._21sdp);
        int strikeBottom = (int) context.getResources().getDimension(R.dimen._9sdp);

        if (position == this.getItemCount() - 1)
            strikeRight = (int) context.getResources().getDimension(R.dimen._21sdp);

        FrameLayout.LayoutParams strikeparams = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());
        strikeparams.setMargins(strikeLeft, 0, strikeRight, strikeBottom);
        holder.cardView.setLayoutParams(strikeparams);

        // The placeholder shows while the image loads and if loading fails.
        Glide.with(context)
                .load(games.get(position).getGameImage())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)

                        .error(R.drawable.placeholder_image))
                .into(holder.gameImage);

    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows; games past index 2 are never bound.
        if (games.size() > 3) {
            return 3;
        } else
            return games.size();

    }

    public class SectionThreeViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView title, description, points, freeText, rubyText, purchasedText;
        Button playButton;
        ImageView gameImage;

        public SectionThreeViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            playButton = itemView.findViewById(R.id.play);
            gameImage = itemView.findViewById(R.id.games_img);
            points = itemView.findViewById(R.id.txt_points);
            freeText = itemView.findViewById(R.id.txt_free);
            rubyText = itemView.findViewById(R.id.txt_ruby);
            purchasedText = itemView.findViewById(R.id.txt_purchased);
        }
    }
}
