/*
 * Holds the number and text views of a how-to-join row and fills them with a one-based number and
 * the given text.
 */
package com.ixnelin.switchmobile.adapters.howtojoin.items;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class HowToJoinItemHolder extends RecyclerView.ViewHolder{

    TextView serialNumberView;
    TextView descView;

    public HowToJoinItemHolder(View itemView) {

        super(itemView);

        serialNumberView = itemView.findViewById(R.id.serial_number);
        descView = itemView.findViewById(R.id.txt_desc);

    }

    public void bind(String desc,int position) {

        // Java evaluates this left to right, so position + 1 is summed as ints before the string
        // is appended: position 2 gives "3. ".
        serialNumberView.setText(position + 1 +". ");
        descView.setText(desc);

    }


}
