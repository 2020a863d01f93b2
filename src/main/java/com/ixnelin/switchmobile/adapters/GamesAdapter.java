/*
 * Lays out games in a RecyclerView, each card showing an image, title, optional description and a
 * price or status line, and reports taps on the card or its button to a GameClickListener. Each
 * bind puts the game in one of three states: purchased, priced, or free. The card's horizontal
 * margins are set per position in dp, so the first card gets a wider start gap and the last one an
 * end gap.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class GamesAdapter extends RecyclerView.Adapter<GamesAdapter.GameViewHolder> {

    private Context context;
    private List<GameItemModel> games;
    private GameClickListener clickListener;

    /**
     * Implemented by the host; the adapter passes the tapped game itself rather than its position.
     */
    public interface GameClickListener {
        void onGameClicked(GameItemModel game);
    }


    public GamesAdapter(Context context, List<GameItemModel> games, GameClickListener listGames) {
        this.context = context;
        this.games = games;
        this.clickListener = listGames;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.games_adapter_layout, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {

        AppUtils.loadDefaultImage(holder.gameImage, games.get(position).getImagrUrl());

        String description = games.get(position).getGameDesc();
        // A null or empty description hides the text view entirely.
        if (description != null && !description.equals("")) {

            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(games.get(position).getGameDesc());

        } else {

            holder.descriptionText.setVisibility(View.GONE);
        }
        holder.titleText.setText(games.get(position).getGameName());

        // Hidden first so that only the free branch below turns it back on, and a recycled card
        // never keeps the label.
        holder.freeText.setVisibility(View.GONE);
        // Purchased games hide both prices and show the purchased label, with the button labelled
        // from R.string.main instead of buy.
        if (games.get(position).getPurchased()) {
            holder.purchasedText.setVisibility(View.VISIBLE);
            holder.pointsText.setVisibility(View.GONE);
            holder.rubyText.setVisibility(View.GONE);
            holder.playButton.setText(R.string.main);
        } else {
            holder.purchasedText.setVisibility(View.GONE);
            holder.playButton.setText(R.string.buy);
            // A game counts as priced if either price is above zero; each non-zero price is shown
            // on its own, so points 50 and ruby 0 shows only the points.
            if (games.get(position).getPoints() > 0 || games.get(position).getRuby() > 0) {

                if (games.get(position).getPoints() != 0) {
                    holder.pointsText.setVisibility(View.VISIBLE);
                    holder.pointsText.setText(games.get(position).getPoints() + "");
                } else {
                    holder.pointsText.setVisibility(View.GONE);
                }
                if (games.get(position).getRuby() != 0) {
                    holder.rubyText.setVisibility(View.VISIBLE);
                    holder.rubyText.setText(games.get(position).getRuby() + "");
                } else {
                    holder.rubyText.setVisibility(View.GONE);
                }
            } else {

                // Neither price above zero: the game is shown as free, with the same button label
                // as a purchased one.
                holder.pointsText.setVisibility(View.GONE);
                holder.rubyText.setVisibility(View.GONE);
                holder.freeText.setVisibility(View.VISIBLE);
                holder.playButton.setText(R.string.main);
            }

        }

        holder.countText.setText(holder.countText.getText());

        // Both the button and the whole card report the same game, taken from the position at bind
        // time.
        holder.playButton.setOnClickListener(view -> clickListener.onGameClicked(games.get(position)));

        holder.parentLayout.setOnClickListener(view -> clickListener.onGameClicked(games.get(position)));

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.parentLayout.getLayoutParams();

        // Density converts dp to pixels, and adding 0.5 before the int cast rounds to nearest, so
        // 25 dp at density 1.5 is 37.5 + 0.5 = 38 px.
        float scale = context.getResources().getDisplayMetrics().density;

        // A one-item list takes this first branch only, so its card gets the 25 dp start margin
        // and no end margin from here.
        if (position == 0) {

            params.setMarginStart((int) (25 * scale + 0.5f));
            holder.parentLayout.setLayoutParams(params);

        } else if (position > 0 && games.size() != position + 1) {

            params.setMarginStart((int) (10 * scale + 0.5f));
            holder.parentLayout.setLayoutParams(params);
        } else if (games.size() == position + 1) {

            // Last card: a 10 dp start like the middle cards plus a 20 dp end gap so it does not
            // touch the list's end.
            params.setMarginEnd((int) (20 * scale + 0.5f));
            params.setMarginStart((int) (10 * scale + 0.5f));
            holder.parentLayout.setLayoutParams(params);
        }

    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Caches the views found in games_adapter_layout for binding.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {

        ImageView gameImage;
        TextView descriptionText, titleText, countText, pointsText, rubyText, freeText, purchasedText;
        Button playButton;

        CardView parentLayout;

        public GameViewHolder(View itemView) {
            super(itemView);

            gameImage = itemView.findViewById(R.id.games_img);
            ImageView likeIcon = itemView.findViewById(R.id.like_icon);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            descriptionText = itemView.findViewById(R.id.description);
            titleText = itemView.findViewById(R.id.title);
            countText = itemView.findViewById(R.id.count);
            pointsText = itemView.findViewById(R.id.txt_points);
            freeText = itemView.findViewById(R.id.txt_free);
            rubyText = itemView.findViewById(R.id.txt_ruby);
            purchasedText = itemView.findViewById(R.id.txt_purchased);
            playButton = itemView.findViewById(R.id.play);


        }
    }
}
