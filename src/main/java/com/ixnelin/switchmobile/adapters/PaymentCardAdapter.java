/*
 * Lists payment cards, one row each, showing the brand name and a second line with a
 * brand-specific background. Cards whose brand equals the single special-cased string get a fixed
 * balance text and their own background. All others show getMcn with a different background.
 * currentCard is overwritten on every bind, so it holds only the most recently bound card.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.CardDetailsModel;

import java.util.List;

public class PaymentCardAdapter extends RecyclerView.Adapter<PaymentCardAdapter.PaymentCardViewHolder> {
    private List<CardDetailsModel> cards;
    CardDetailsModel currentCard;

    public PaymentCardAdapter(Context context, List<CardDetailsModel> orders) {
        this.cards = orders;
    }

    @Override
    public PaymentCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_info_row, parent, false);
        return new PaymentCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentCardViewHolder holder, int position) {
        // Shared across binds, so after scrolling it refers to the last row bound, not the row the
        // user sees.
        currentCard = cards.get(position);
        holder.walletNameView.setText(currentCard.getBrand());
        // equals is called on the brand, so the brand must be non-null. The match is exact and
        // case-sensitive.
        if (currentCard.getBrand().equals("DANA")) {
            holder.balanceView.setText("25000");
            holder.container.setBackgroundResource(R.drawable.ic_dana_card_bg_2);
        } else {
            holder.balanceView.setText(currentCard.getMcn());
            holder.container.setBackgroundResource(R.drawable.ic_master_card_bg_2);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class PaymentCardViewHolder extends RecyclerView.ViewHolder {
        TextView walletNameView;
        TextView balanceView;
        ConstraintLayout container;
        TextView detailsButton;

        public PaymentCardViewHolder(View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.pay_info);
            // Index exceptions thrown during the lookups below are printed and swallowed, leaving
            // any later fields null.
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
