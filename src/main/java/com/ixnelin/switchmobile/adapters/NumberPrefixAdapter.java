/*
 * Shows selectable phone numbers as cards, marks premier numbers with a badge and a price, and
 * bolds chosen characters of each number. The card text comes from mdnList, while flags, prices
 * and selection come from numbers, matched by position. A tap clears every selected flag and hands
 * the listener a new model of the tapped number. The selected card is redrawn only after the
 * caller passes a model back to setSelectedModel, which flags the matching entry and refreshes all
 * rows.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;
import com.ixnelin.switchmobile.model.NumberPrefixModel;

import java.util.List;

public class NumberPrefixAdapter extends RecyclerView.Adapter<NumberPrefixAdapter.NumberPrefixViewHolder> {

    Context context;
    private List<NumberPrefixModel> numbers;
    /**
     * Runs parallel to numbers; the item count follows numbers, so this list must have at least as
     * many entries.
     */
    List<String> mdnList;
    private NumberPrefixListener listener;
    private String selectedMdn;
    private String currentMdn;
    private NumberPrefixModel selectedModel;
    /**
     * Character indexes that are bolded in every card; null or empty bolds nothing.
     */
    private List<Integer> highlightPositions;



    public NumberPrefixAdapter(Context context, List<NumberPrefixModel> numbers,
                               List<String> mdnList,
                               NumberPrefixListener listener) {
        this.context = context;
        this.numbers = numbers;
        this.mdnList = mdnList;
        this.listener = listener;
    }

    /**
     * Does nothing, not even a refresh, when the list is null.
     */
    public void clearSelection(){
        if(this.numbers != null){
            for (int i=0; i < this.numbers.size(); i++) {
                this.numbers.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public NumberPrefixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view_layout,parent,false);
        return new NumberPrefixViewHolder(view);
    }

    public void setData(List<NumberPrefixModel> numbers, List<String> CMDN,List<Integer> highlightPositions){
        this.numbers = numbers;
        this.mdnList = CMDN;
        this.highlightPositions=highlightPositions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(NumberPrefixViewHolder holder, int position) {

        // currentMdn is overwritten on each bind and only holds the last number bound.
        currentMdn = mdnList.get(position);
        SpannableString stringBuilder = new SpannableString(currentMdn);

        // Each index i bolds one character, from i to i+1, so every index must be below the
        // number's length. For example, [0, 2] on "5550" bolds the first and third characters.
        if (highlightPositions!=null && highlightPositions.size()>0) {
            for (Integer i :highlightPositions) {
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.mdnText.setText(stringBuilder);
       if(numbers.get(position).isPremier()){
            holder.badgeText.setVisibility(View.VISIBLE);
            // Joins the currency string, a space and the model's price.
            holder.priceText.setText(context.getResources().getString(R.string.currency).concat(" "+numbers.get(position).getPrice()));
            holder.priceText.setVisibility(View.VISIBLE);
            if (numbers.get(position).getSelected()) {
                holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.card_rectangle_selected));
            } else
                holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.card_premium_rectangle));
       }else {
           holder.badgeText.setVisibility(View.GONE);
           holder.priceText.setVisibility(View.GONE);
           if (numbers.get(position).getSelected())
               holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.card_rectangle_selected));
           else
               holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.card_rectangle));
       }

        holder.cardLayout.setOnClickListener(view-> {

                    // The model is built from the displayed text, which may contain dashes, and
                    // from the flags of the entry in numbers at the same position.
                    selectedMdn = holder.mdnText.getText().toString();
                    selectedModel = new NumberPrefixModel(selectedMdn,numbers.get(position).isPremier()
                            ,numbers.get(position).getPrice(),numbers.get(position).getMdnPrice(),numbers.get(position).isAvailable());

                    // Flags are cleared without a refresh, so cards keep their old backgrounds
                    // until the next notifyDataSetChanged.
                    for (int i=0; i < this.numbers.size(); i++) {
                        this.numbers.get(i).setSelected(false);
                    }
                    listener.onPrefixSelected(selectedModel,position);
                }
        );
    }

    public void setSelectedModel(NumberPrefixModel selectedModel){
        // A null model leaves all flags unchanged, but the list is still refreshed.
        if (selectedModel != null) {
            for (int i = 0; i < numbers.size(); i++) {
                // Dashes are dropped on both sides before comparing, so "555-0100" matches
                // "5550100"; every other entry is unflagged.
                if (selectedModel.getMdn().replaceAll("-", "").equals(numbers.get(i).getMdn().replaceAll("-", ""))) {
                    numbers.get(i).setSelected(true);
                } else
                    numbers.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    class NumberPrefixViewHolder extends RecyclerView.ViewHolder{


        TextView mdnText;
        TextView badgeText;
        TextView priceText;
        ConstraintLayout cardLayout;

        NumberPrefixViewHolder(View view){
            super(view);
            CardView cardView = (CardView)view.findViewById(R.id.constraintLayout1);
            cardLayout = (ConstraintLayout)view.findViewById(R.id.cv1);

            mdnText= (TextView)view.findViewById(R.id.mdn);
            badgeText = (TextView)view.findViewById(R.id.badge);
            priceText = (TextView)view.findViewById(R.id.price);

        }
    }

}
