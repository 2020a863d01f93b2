/*
 * Holds one expandable chat row. A click anywhere on the row asks the listener to toggle that row,
 * then reads the new state back to put an up or down arrow at the right end of the text. The
 * listener owns the expanded state, and the holder keeps only the two arrow drawables.
 */
package com.ixnelin.switchmobile.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class ChatWithUsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    Drawable arrowUpIcon;
    Drawable arrowDownIcon;
    TextView chatTextView;
    private final ChatActionListener listener;

    public ChatWithUsViewHolder(View itemView, ChatActionListener listener) {
        super(itemView);

        chatTextView = itemView.findViewById(R.id.txt_chat_with_us);
        this.listener = listener;
        arrowUpIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow_up);
        arrowDownIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_arrow);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int adapterPosition = getAdapterPosition();

        // Toggling must come first so that isExpanded reports the state after this click, which
        // the arrow then reflects.
        listener.onToggle(adapterPosition);


        if (listener.isExpanded(adapterPosition)) {
            chatTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpIcon, null);
        } else {
            chatTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownIcon, null);
        }

    }

    public interface ChatActionListener {

        void onToggle(int position);

        boolean isExpanded(int position);
    }

}
