/*
 * Shows validity options as radio-style cards, greyed out when disabled and highlighted when the
 * model reports itself as selected. Binding first applies the unselected look and overrides it
 * only for an enabled, selected model, so a recycled card never keeps another row's highlight. A
 * tap records the position and hands the model to the ValidityListener. The highlight follows the
 * models' selected flags, which this adapter never sets, so it changes on screen only after the
 * caller updates the models and calls updateItems.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.databinding.CardItemBinding;
import com.ixnelin.switchmobile.markers.Marker;
import com.ixnelin.switchmobile.model.mixnmatch.ValidityModel;

import java.util.List;

public class ValidityAdapter extends RecyclerView.Adapter<ValidityAdapter.ValidityViewHolder> {

    private Context context;
    private CardItemBinding binding;
    private List<ValidityModel> validities;
    private ValidityListener listener;
    /**
     * -1 until a card is tapped; each tap stores that card's position.
     */
    private int selectedPosition = -1;

    public ValidityAdapter(List<ValidityModel> validities, Context context, Marker marker, ValidityListener listener) {
        this.validities = validities;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ValidityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = (CardItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.validity_row, parent, false);
        return new ValidityViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ValidityViewHolder holder, final int position) {

        holder.bind(validities.get(position).getValidity());

        // Concatenating with an empty string turns whatever showValidity returns into text.
        holder.binding.subtitle.setText("" + validities.get(position).showValidity());

        // The unselected look is the default for every row before the enabled and selected checks
        // run.
        holder.binding.container.setBackgroundResource(R.drawable.validity_unselected);
        holder.binding.icon.setImageResource(R.mipmap.radio_disabled);
        holder.binding.subtitle.setTextColor(context.getResources().getColor(R.color.button_disable_text_color));
        holder.binding.title.setTextColor(context.getResources().getColor(R.color.button_disable_text_color));

        if (!validities.get(position).isEnabled()) {
            holder.binding.container.setBackgroundResource(R.drawable.validity_unselected);
            holder.binding.icon.setImageResource(R.mipmap.radio_disabled);
            holder.binding.subtitle.setTextColor(context.getResources().getColor(R.color.button_disable_text_color));
            holder.binding.title.setTextColor(context.getResources().getColor(R.color.button_disable_text_color));
        } else {
            // Only an enabled model that is also selected gets the highlighted background, the
            // active radio icon and dark text.
            if (validities.get(position).isSelected()) {
                holder.binding.container.setBackgroundResource(R.drawable.card_rounded_corners);
                holder.binding.icon.setImageResource(R.mipmap.radio_active);
                holder.binding.subtitle.setTextColor(context.getResources().getColor(R.color.color_blk));
                holder.binding.title.setTextColor(context.getResources().getColor(R.color.color_blk));
            }
        }

        // The handler is set whatever isEnabled returns, so tapping a disabled card also reaches
        // the listener.
        holder.binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previousPosition = selectedPosition;
                selectedPosition = position;
                listener.onValiditySelected(validities.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return validities.size();
    }

    /**
     * Replaces the list and rebinds every row, which is how a selection made by the caller reaches
     * the screen.
     */
    public void updateItems(List<ValidityModel> validities) {
        this.validities = validities;
        notifyDataSetChanged();
    }

    public interface ValidityListener {
        public void onValiditySelected(ValidityModel data);
    }

    public class ValidityViewHolder extends RecyclerView.ViewHolder {

        public CardItemBinding binding;

        public ValidityViewHolder(CardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Ignores its argument and only applies the binding's pending changes immediately.
         */
        public void bind(Object obj) {
            binding.executePendingBindings();
        }
    }
}
