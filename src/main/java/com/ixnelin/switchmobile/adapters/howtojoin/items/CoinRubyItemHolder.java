/*
 * Holds the icon and price views of a coin row; bind always shows the coin drawable and writes the
 * given text into the price view.
 */
package com.ixnelin.switchmobile.adapters.howtojoin.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class CoinRubyItemHolder extends RecyclerView.ViewHolder{

    ImageView iconView;
    TextView priceView;

    public CoinRubyItemHolder(View itemView) {

        super(itemView);

        iconView = itemView.findViewById(R.id.img_icon);
        priceView = itemView.findViewById(R.id.txt_price);

    }

    public void bind(String desc,int position) {


        // The context comes from the icon view itself, so the holder needs none passed in when it
        // is constructed.
        iconView.setImageDrawable(contextOf(iconView).getDrawable(R.drawable.ic_coin));
        priceView.setText(desc);

    }

    private Context contextOf(View v) {
        return v.getContext();
    }


}
