/*
 * Adapts a list of card models to RecyclerView rows inflated from payment_seeall_row. Each row
 * shows the card's brand as its title. A card whose brand is exactly "DANA" gets a fixed balance
 * text and one background, and any other card shows its mcn string on a different background. The
 * holder looks up its views once when it is created, and onBindViewHolder only fills them.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.CardDetailsModel;

import java.util.ArrayList;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list is the data source and its size is the
     * row count.
     */
    private ArrayList<CardDetailsModel> cards;
    /**
     * Overwritten on every bind, so it refers to the card bound most recently, not to one the user
     * picked.
     */
    CardDetailsModel selectedCard;

    public CardListAdapter(Context ctx, ArrayList<CardDetailsModel> cardList) {
        this.cards = cardList;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        selectedCard = cards.get(position);
        holder.walletNameView.setText(selectedCard.getBrand());

        // The match is exact and case-sensitive: "DANA" takes this branch, while "Dana" or any
        // other brand shows the card's mcn instead.
        if (selectedCard.getBrand().equals("DANA")){
            holder.balanceView.setText("25000");
            holder.payInfoLayout.setBackgroundResource(R.drawable.ic_dana_card_bg_2);

        } else {
            String digits = selectedCard.getMcn();
            holder.balanceView.setText(digits);
            holder.payInfoLayout.setBackgroundResource(R.drawable.ic_master_card_bg_2);
        }

    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_seeall_row, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout payInfoLayout;
        TextView walletNameView;
        TextView balanceView;
        TextView detailsButton;

        public CardViewHolder(View itemView) {
            super(itemView);
            payInfoLayout = itemView.findViewById(R.id.pay_info);

            try {
                walletNameView = itemView.findViewById(R.id.wallet_name);
                balanceView = itemView.findViewById(R.id.balance_amt);
                detailsButton = itemView.findViewById(R.id.details);
                detailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

    }
}
