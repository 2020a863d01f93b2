/*
 * Shows the points list of one MessageListModel as rows whose layout depends on position. The
 * first row uses the serial layout, the second uses the coin layout with its icon, and every later
 * row uses the numbered how-to-join layout. getItemViewType turns a position into type 0, 1 or 2,
 * and onCreateViewHolder inflates the layout and builds the holder for that type. onBindViewHolder
 * casts the holder back by its own type and hands it the point text at that position, together
 * with the position.
 */
package com.ixnelin.switchmobile.adapters.howtojoin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.howtojoin.items.CoinRubyItemHolder;
import com.ixnelin.switchmobile.adapters.howtojoin.items.HowToJoinItemHolder;
import com.ixnelin.switchmobile.adapters.howtojoin.items.SerialItemHolder;
import com.ixnelin.switchmobile.model.game.MessageListModel;

public class HowToJoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    /**
     * Only this model's points list is read: its size is the row count and each element is one
     * row's text, so the list must not be null when the RecyclerView asks for rows.
     */
    private final MessageListModel messages;
    /**
     * Holds the type from the latest getItemViewType call; onBindViewHolder reads the holder's own
     * type instead.
     */
    private int viewType = 0;

    public HowToJoinAdapter(Context context, MessageListModel messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // For a list of four points the rows are positions 0 to 3, which get types 0, 1, 2 and 2;
        // an empty list gives no rows.
        return messages.getPointsList().size();
    }

    @Override
    public int getItemViewType(int position) {


        // The type depends only on position, not on the data, so an item that moves changes its
        // layout; positions 2 and up all share type 2 and so share recycled holders.
        switch (position) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            default:
                viewType = 2;
                break;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Each cast follows the type the holder was created with, so it always matches the holder.
        switch (holder.getItemViewType()) {
            case 0:
                final SerialItemHolder serialViewHolder = (SerialItemHolder) holder;

                // The text comes from the same index as the row, and the position lets the holder
                // number the row.
                serialViewHolder.bind(messages.getPointsList().get(position),position);

                break;
            case 1:
                final CoinRubyItemHolder coinRubyItemHolder = (CoinRubyItemHolder) holder;


                coinRubyItemHolder.bind(messages.getPointsList().get(position), position);
                break;
            default:
                final HowToJoinItemHolder howToJoinItemHolder = (HowToJoinItemHolder) holder;

                howToJoinItemHolder.bind(messages.getPointsList().get(position), position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // These cases match the values getItemViewType returns; any value other than 0 or 1, such
        // as 2, gets the how-to-join layout.
        switch (viewType) {
            case 0:
                // View to be returned
                view = LayoutInflater.from(context).inflate(R.layout.progress_detail_claim_adapter_item, parent, false);
                return new SerialItemHolder(view);
            case 1:
                // View to be returned
                view = LayoutInflater.from(context).inflate(R.layout.layout_coin_ruby_adapter_item, parent, false);
                return new CoinRubyItemHolder(view);
            default:
                // View to be returned
                view = LayoutInflater.from(context).inflate(R.layout.layout_how_to_join_adapter_item, parent, false);
                return new HowToJoinItemHolder(view);
        }
    }



}
