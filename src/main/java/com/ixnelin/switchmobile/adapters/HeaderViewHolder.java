/*
 * Holds one section header row for a RecyclerView, keeping the header_id TextView found once when
 * the row is created so binding can set it directly.
 */
package com.ixnelin.switchmobile.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    // init the item view's
    public HeaderViewHolder(View itemView) {
        super(itemView);

        // get header from item
        headerText = itemView.findViewById(R.id.header_id);

    }


    public TextView headerText;

}
