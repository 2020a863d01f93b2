/*
 * Groups the prefix-picking callbacks: onPrefixSelected passes the chosen NumberPrefixModel and an
 * int status, while the nested interfaces report view clicks along with an error string.
 */
package com.ixnelin.switchmobile.callbacks;

import android.view.View;

import com.ixnelin.switchmobile.model.DeliveryChannel;
import com.ixnelin.switchmobile.model.NumberPrefixModel;

public interface NumberPrefixListener {

    interface ViewClickCallback {
        void onItemClick(View view, String error);
    }

    /**
     * Reports when a DeliveryChannel is chosen, changed or removed.
     */
    interface DeliveryChannelListener {
        void onChannelChosen(DeliveryChannel channel);

        void onChannelChanged(DeliveryChannel channel);

        void onChannelRemoved(DeliveryChannel channel);
    }

    void onPrefixSelected(NumberPrefixModel prefix, int status);
}
