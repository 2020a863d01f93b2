/*
 * Lists number strings as cards, each with a price label that is reset to the unregistered text
 * and plain style on every bind. Each holder registers its card and price views in two shared
 * lists when it is created. A card tap walks those lists, resets recorded views that come before
 * the tapped one, and flips the tapped card and label between plain and selected styles. It then
 * reports the view and its number to the ViewClickCallback.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.NumberViewHolder>{
    private Context context;
    private List<String> numbers;
    private NumberPrefixListener.ViewClickCallback listener;
    /**
     * Every holder appends its price label and card here once, in creation order, and the click
     * handler matches the clicked holder's own views against them.
     */
    List<TextView> textViews = new ArrayList<>();
    /**
     * Kept parallel to textViews: index i of both lists comes from the same holder.
     */
    List<View> cardViews = new ArrayList<>();

    public class NumberViewHolder extends RecyclerView.ViewHolder {
        TextView mdn;
        TextView price;
        View cardView;
        public NumberViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cv1);
            mdn = v.findViewById(R.id.mdn);
            price=v.findViewById(R.id.price);
            textViews.add(price);
            cardViews.add(cardView);
        }
    }

    public NumberListAdapter(Context context, List<String> numbers, NumberPrefixListener.ViewClickCallback listener) {
        this.context = context;
        this.numbers = numbers;
        this.listener = listener;
    }
    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        final View cellLayout = LayoutInflater.from(context).inflate(R.layout.text_view_layout, parent, false);
        return new NumberViewHolder(cellLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
        holder.mdn.setText(numbers.get(position));
        // Binding always resets the card and price label to the unselected style, so a recycled
        // view drops its earlier highlight.
        holder.cardView.setBackground(context.getResources().getDrawable(R.drawable.card_rectangle));
        // Every row starts with the unregistered label text in the primary color.
        holder.price.setText(context.getResources().getString(R.string.unreg));
        holder.price.setVisibility(View.VISIBLE);
        holder.price.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        // Selection lives only in the view styles. The handler reads and changes views through the
        // shared lists and keeps no selected index.
        holder.cardView.setOnClickListener(view -> {
            try {
            for (View v:cardViews) {
                // When the clicked card was never recorded, every view is skipped and
                // nothing is restyled.
                if(!cardViews.contains(holder.cardView)){
                    continue;
                }
                else if(holder.cardView != v) {
                    v.setBackground(context.getResources().getDrawable(R.drawable.card_rectangle));
                }else{
                    // The view itself is the selection state. A background whose constant state
                    // matches card_rectangle counts as unselected and switches to
                    // card_rectangle_selected; any other background goes back to plain.
                    if (Objects.equals(v.getBackground().getConstantState(), context.getResources().getDrawable(R.drawable.card_rectangle).getConstantState())) {
                        v.setBackground(context.getResources().getDrawable(R.drawable.card_rectangle_selected));
                    } else {
                        v.setBackground(context.getResources().getDrawable(R.drawable.card_rectangle));
                    }
                    // The loop stops at the tapped card, so only cards recorded before it were
                    // reset.
                    break;
                }
            }
            // Price labels get the same pass. Labels recorded before the tapped one go back to the
            // primary color, and the tapped label toggles between primary and the border-button
            // color.
            for (TextView c:textViews) {
                if(!textViews.contains(holder.price)){
                    continue;
                } else
                if(holder.price!=c){
                    c.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }else {
                    if(c.getCurrentTextColor() == context.getResources().getColor(R.color.colorPrimary)){
                        c.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
                    }else {
                        c.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    }
                    break;
                }
            }
            // position is the value captured at bind, so the reported number is the one this card
            // was bound with.
            listener.onItemClick(view, numbers.get(position));
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

}
