/*
 * Shows a single e-voucher row and forwards taps on its redeem button to the RedeemListener given
 * at construction. Binding writes each view's current background or text back to itself, so the
 * row keeps the layout's content. The click carries no position or item, since there is only one
 * row.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class EVoucherAdapter extends RecyclerView.Adapter<EVoucherAdapter.EVoucherViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Must be non-null: it is called on each redeem tap, and a null here would throw a
     * NullPointerException at that point.
     */
    private EVoucherAdapter.RedeemListener listener;

    public EVoucherAdapter(Context context, RedeemListener listener) {
        this.context =  context;
        this.listener = listener;
    }

    @Override
    public EVoucherAdapter.EVoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.e_voucher_adapter_item, parent, false);

        return new EVoucherAdapter.EVoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EVoucherViewHolder holder, int position) {

        holder.goPayIcon.setBackground(holder.goPayIcon.getBackground());
        holder.titleText.setText(holder.titleText.getText());
        holder.descriptionText.setText(holder.descriptionText.getText());


        holder.redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRedeemClicked();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row, so onBindViewHolder only runs for position 0.
        return 1;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Takes no arguments, since a single-row adapter has nothing to tell rows apart.
     */
    public interface RedeemListener{
        void onRedeemClicked();
    }


    public class EVoucherViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        Button redeemButton;
        ImageView goPayIcon;
        TextView descriptionText;

        /**
         * Looks up the four views once per inflated row so binding does not repeat the searches.
         */
        public EVoucherViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.text);
            goPayIcon = itemView.findViewById(R.id.go_pay);
            descriptionText = itemView.findViewById(R.id.gopay_description);
            redeemButton = itemView.findViewById(R.id.redeem);

            ConstraintLayout constraintLayout = itemView.findViewById(R.id.constraint);
        }
    }
}
