/*
 * Shows Places autocomplete predictions as a list of rows and reports which one the user taps. The
 * caller pushes results in with setPredictions, which replaces the adapter's list and redraws
 * every row. Each row shows the prediction's full text with the query-matching parts in bold, and
 * passes taps to the listener set through setListener, if there is one.
 */
package com.ixnelin.switchmobile.adapters;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.ixnelin.switchmobile.R;

import java.util.ArrayList;
import java.util.List;

public class AddressSuggestionAdapter extends RecyclerView.Adapter<AddressSuggestionAdapter.PredictionViewHolder> {

    /**
     * The adapter owns this list; setPredictions copies entries into it, so later changes to the
     * caller's list do not reach the rows.
     */
    private final List<AutocompletePrediction> predictions = new ArrayList<>();

    public interface OnPredictionClickListener {
        void onPredictionClick(AutocompletePrediction prediction);
    }

    private OnPredictionClickListener listener;

    @Override
    public PredictionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PredictionViewHolder(inflater.inflate(R.layout.recyclerview_places, parent, false));
    }

    public static class PredictionViewHolder extends RecyclerView.ViewHolder {
        private final TextView addressText;

        public PredictionViewHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.address_text);
        }

        public void bind(AutocompletePrediction prediction) {
            // The Places prediction applies this style only to the parts of the full text that
            // match the typed query, so those parts appear bold and the rest stays plain.
            addressText.setText(prediction.getFullText(new CharacterStyle() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }));
        }
    }

    @Override
    public void onBindViewHolder(PredictionViewHolder holder, int position) {
        AutocompletePrediction prediction = predictions.get(position);
        holder.bind(prediction);
        // The listener is read when the row is clicked, not when it is bound, so a listener set
        // after binding still gets taps; until one is set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPredictionClick(prediction);
            }
        });
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    public void setListener(OnPredictionClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is cleared first, so an empty list empties the view; newPredictions must not be
     * null.
     */
    public void setPredictions(List<AutocompletePrediction> newPredictions) {
        predictions.clear();
        predictions.addAll(newPredictions);
        notifyDataSetChanged();
    }
}
