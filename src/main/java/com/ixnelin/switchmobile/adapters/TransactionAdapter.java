/*
 * Lists point or ruby transactions, each with a formatted date, a name, an id and a signed amount.
 * The pointsMode flag set at construction chooses between the two currencies. The holder
 * constructor loads the coin and ruby drawables into adapter fields, so every new holder refreshes
 * icons that all rows share, and onBindViewHolder picks one of them for the amount.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.deals.TransactionsModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Boxed, and unboxed in onBindViewHolder; only the constructor assigns it, from a primitive,
     * so it is never null there.
     */
    private Boolean pointsMode;
    List<TransactionsModel> transactions;
    private View rowView;
    Drawable coinIcon;
    Drawable rubyIcon;

    public TransactionAdapter(Context context, boolean pointsMode, List<TransactionsModel> transactions) {
        this.context = context;
        this.pointsMode = pointsMode;
        this.transactions = transactions;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(context).inflate(R.layout.treasure_history_point_adapter_item, parent, false);
        TransactionViewHolder viewHolder = new TransactionViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {

        TransactionsModel _model = transactions.get(position);

        // A missing date shows as empty text instead of being formatted.
        holder.dateText.setText(_model.getTransactionDate() != null ? AppUtils.formatDateDisplay(_model.getTransactionDate()) : "");
        holder.planText.setText(_model.getName());
        holder.planIdText.setText(_model.getTransactionId());

        // Zero and positive amounts get a leading plus sign, while negative amounts keep the minus
        // produced by String.valueOf: 15 shows "+15", -15 shows "-15" and 0 shows "+0".
        if (pointsMode) {
            if (_model.getPoints() >= 0) {

                holder.pointsText.setText("+" + String.valueOf(_model.getPoints()));
                holder.pointsText.setCompoundDrawablesWithIntrinsicBounds(coinIcon, null, null, null);
            } else {

                holder.pointsText.setText("" + String.valueOf(_model.getPoints()));
                holder.pointsText.setCompoundDrawablesWithIntrinsicBounds(coinIcon, null, null, null);
            }
        } else {
            // The same sign rules apply to rubies, shown with the ruby icon.
            if (_model.getRuby() >= 0) {

                holder.pointsText.setText("+" + String.valueOf(_model.getRuby()));
                holder.pointsText.setCompoundDrawablesWithIntrinsicBounds(rubyIcon, null, null, null);
            } else {

                holder.pointsText.setText("" + String.valueOf(_model.getRuby()));
                holder.pointsText.setCompoundDrawablesWithIntrinsicBounds(rubyIcon, null, null, null);
            }
        }
    }

    public void updateData(boolean pointsMode, List<TransactionsModel> transactions) {

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onClick(View view) {

    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView planText;
        TextView planIdText;
        TextView pointsText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txt_date);
            planText = itemView.findViewById(R.id.txt_plan);
            planIdText = itemView.findViewById(R.id.txt_plan_id);
            ImageView imageIcon = itemView.findViewById(R.id.img_total_point);
            pointsText = itemView.findViewById(R.id.txt_points);

            // ContextCompat loads the drawables in a way that works across API levels. Every
            // holder is inflated from the adapter's context, so reloading these fields yields the
            // same images each time.
            coinIcon = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.ic_coin);
            rubyIcon = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.ic_ruby);
        }
    }
}
