/*
 * Lists payment methods as a mix of category headers and e-wallet rows, with each item's isHeader
 * flag choosing view type 0 or 1. Wallet rows show the brand name and a Glide-loaded logo with a
 * placeholder, and their discount label is hidden. A tap on a wallet row passes a three-second
 * debounce shared by all rows, then shows an overlay progress indicator and hands the tapped model
 * to the PaymentMethodClickListener.
 */
package com.ixnelin.switchmobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<PaymentMethodModel> items;
    Context context;
    /**
     * Same object as context, kept with the Activity type for the progress overlay call.
     */
    Activity activity;
    /**
     * Uptime in milliseconds of the last tap on any wallet row, starting at 0. It lives on the
     * adapter, so a tap on one row also blocks taps on the other rows.
     */
    private long lastClickTime;
    PaymentMethodClickListener listener;

    public PaymentMethodAdapter(List<PaymentMethodModel> items, Activity context, PaymentMethodClickListener listener) {
        this.items = items;
        this.context = context;
        this.activity = context;
        this.listener = listener;
    }

    private boolean isHeaderAt(int position) {
        return items.get(position).isHeader();
    }

    public void setItems(List<PaymentMethodModel> items) {
        // Replaces the list reference, and notifyDataSetChanged rebinds every row without per-item
        // change animations.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
       // These numbers must match the branches in onCreateViewHolder: 0 inflates
       // header_choose_payment and 1 inflates adapter_ewallet.
       if(isHeaderAt(position)){
           return 0;
       } else {
           return 1;
       }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof EWalletViewHolder) {
            EWalletViewHolder eWalletViewHolder = (EWalletViewHolder) holder;
            eWalletViewHolder.nameText.setText(items.get(position).getBrandName());

            // Passes the logo URL to AppUtils.trackEvent on every bind of a wallet row.
            AppUtils.trackEvent("Image URL:", " " + items.get(position).getAndroidLogo());

            Glide.with(context)
                    .load(items.get(position).getAndroidLogo())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                            .error(R.drawable.placeholder_image))
                    .into(eWalletViewHolder.logoImage);
            eWalletViewHolder.discountText.setVisibility(View.GONE);

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerText.setText("" + items.get(position).getCategoryName());
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_choose_payment, parent, false);
            return new HeaderViewHolder(view);
        } else if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ewallet, parent, false);
            return new EWalletViewHolder(view);
        } else {
            throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    public class EWalletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView logoImage;
        TextView nameText, discountText;
        RelativeLayout indexLayout;

        public EWalletViewHolder(View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.img_wallet);
            nameText = itemView.findViewById(R.id.txt_wallet);
            discountText = itemView.findViewById(R.id.txt_e_wallet_discount);
            indexLayout = itemView.findViewById(R.id.index_layout);
            // Only the index layout gets this listener, so the id check in onClick matches for
            // every click that reaches this holder.
            indexLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.index_layout) {

                long now = SystemClock.uptimeMillis();
                // Example: taps at 10000, 12000, 14500 and 18000 ms give elapsed times of 10000
                // (handled), 2000 (ignored), 2500 (ignored) and 3500 (handled). lastClickTime
                // moves on ignored taps too, so a stream of quick taps keeps being dropped.
                long elapsed = now - lastClickTime;
                lastClickTime = now;

                // Ignore taps that follow the previous tap within 3 seconds
                if (elapsed <= 3000) {
                    return;
                }
                int position = getAdapterPosition();
                // The tap is dropped without showing the overlay when the row no longer maps to an
                // adapter position.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The overlay is shown before the listener runs, and nothing in this adapter hides
                // it.
                AppUtils.showOverlayProgressSecond(activity);
                listener.onPaymentMethodSelected(items.get(position));
            }
        }
    }

    public interface PaymentMethodClickListener {
        void onPaymentMethodSelected(PaymentMethodModel paymentMethodModel);
    }

}
