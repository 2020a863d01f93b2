/*
 * Holds the number and text views of a serial row and fills them with a one-based number followed
 * by the given text.
 */
package com.ixnelin.switchmobile.adapters.howtojoin.items;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class SerialItemHolder extends RecyclerView.ViewHolder{

    TextView serialNumberView;
    TextView descView;

    public SerialItemHolder(View itemView) {

        super(itemView);

        serialNumberView = itemView.findViewById(R.id.serial_number);
        descView = itemView.findViewById(R.id.txt_desc);

    }

    public void bind(String desc,int position) {

        // The int sum happens before the string is appended, so position 0 shows "1. " and
        // position 4 shows "5. ".
        serialNumberView.setText(position + 1 +". ");
        descView.setText(desc);

    }


}
