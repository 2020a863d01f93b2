/*
 * Lists delivery channels, each row showing the service name and a second line whose text depends
 * on the channel's state. A selected channel shows its formatted amount with a tick, or its
 * status, or nothing. An unselected one shows its formatted price, a not-available notice, or a
 * prompt to pick a location when it uses the map view. Taps report back through the listener: a
 * priced channel is chosen, an unpriced map-view channel is removed, and any other tap does
 * nothing. setChannels replaces the list and redraws every row.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;
import com.ixnelin.switchmobile.model.DeliveryChannel;
import com.ixnelin.switchmobile.utills.RupiahFormat;

import java.util.ArrayList;
import java.util.List;

public class DeliveryChannelAdapter extends RecyclerView.Adapter<DeliveryChannelAdapter.DeliveryViewHolder> {

    /**
     * May be null, which yields zero rows. It is held by reference and replaced only through
     * setChannels.
     */
    private List<DeliveryChannel> channels;
    private List<View> selectedIndicators = new ArrayList<>();
    private List<View> itemViews = new ArrayList<>();
    private Context context;

    NumberPrefixListener.DeliveryChannelListener listener;

    public DeliveryChannelAdapter(Context context, List<DeliveryChannel> channels, NumberPrefixListener.DeliveryChannelListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DeliveryViewHolder deliveryViewHolder, final int position) {
        deliveryViewHolder.nameView.setText(channels.get(position).getService_name());
        if (channels.get(position).getSelected()) {
            // Example: a selected channel with amount 15000 shows it through formatRupiah in the
            // sub-heading color.
            if (channels.get(position).getAmount() != null) {
                deliveryViewHolder.amountView.setText(RupiahFormat.formatRupiah(channels.get(position).getAmount()));
                deliveryViewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.colorSubHeadings));

                // The selected indicator is shown only when an amount exists. The status and empty
                // branches hide it.
                deliveryViewHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                deliveryViewHolder.selectedView.setVisibility(View.GONE);

                // Without an amount, a status string takes the amount slot. If that is null too,
                // the text is cleared so a recycled row shows nothing.
                if (channels.get(position).getStatus() != null) {
                    deliveryViewHolder.amountView.setText(channels.get(position).getStatus());
                    deliveryViewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.colorSubHeadings));
                } else {
                    deliveryViewHolder.amountView.setText("");
                    deliveryViewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.colorSubHeadings));
                }

            }

        } else {

            deliveryViewHolder.selectedView.setVisibility(View.GONE);

            if (channels.get(position).getPrice() != null) {
                // The price goes through String.valueOf before formatting, so the string-based
                // formatter is used instead of the one for amounts.
                deliveryViewHolder.amountView.setText(RupiahFormat.formatRupiahFromString(String.valueOf(channels.get(position).getPrice())));
                deliveryViewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.colorSubHeadings));
            } else {
                // With no price, the map-view flag picks the message: false means the service is
                // unavailable, and true prompts for a location in the border-button color.
                if (!channels.get(position).getMap_view()) {
                    deliveryViewHolder.amountView.setText((context.getResources().getString(R.string.delivery_service_not_available)));
                    deliveryViewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.colorSubHeadings));
                } else {
                    deliveryViewHolder.amountView.setTextColor(ContextCompat.getColor(context, R.color.colorBorderButton));
                    deliveryViewHolder.amountView.setText(context.getResources().getString(R.string.select_location_delivery_channel));
                }
            }
        }

        // Each bind sets a new listener in place of the old one, capturing that bind's position
        // for the lookups below.
        deliveryViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the unselected display: no price with map view removes the channel, no
                // price without map view ignores the tap, and any price chooses it.
                if (channels.get(position).getPrice() == null) {

                    if (channels.get(position).getMap_view()) {
                        listener.onChannelRemoved(channels.get(position));
                    }

                } else {
                    listener.onChannelChosen(channels.get(position));
                }

            }
        });
    }

    @Override
    public DeliveryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delivery_agent_recycle_item, viewGroup, false);
        return new DeliveryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.channels == null ? 0 : this.channels.size();
    }

    public void setChannels(List<DeliveryChannel> channels) {
        this.channels = channels;
        // A full refresh, since the new list may differ from the old one in size and content.
        notifyDataSetChanged();
    }

    public class DeliveryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView selectedView;
        private TextView amountView;
        private ConstraintLayout itemLayout;

        public DeliveryViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.delivery_item);
            nameView = itemView.findViewById(R.id.delivery_agent_name);
            selectedView = itemView.findViewById(R.id.selected);
            amountView = itemView.findViewById(R.id.delivery_amt);

            // Each created holder appends its tick view here and its row layout to itemViews, so
            // both lists grow by one per holder.
            selectedIndicators.add(selectedView);
            itemViews.add(itemLayout);
        }
    }
}
