/*
 * Logs the fields of a clicked Appboy content card at info level, then returns false so the click
 * is not consumed here. Dismissals are received with no action.
 */
package com.ixnelin.switchmobile.analytics;

import android.content.Context;
import android.util.Log;

import com.appboy.models.cards.Card;
import com.appboy.ui.actions.IAction;
import com.appboy.ui.contentcards.listeners.IContentCardsActionListener;

import java.util.Map;

public class ContentCardClickListener implements IContentCardsActionListener {
    /**
     * The log tag is a single letter, used for every log call in this class.
     */
    private static final String TAG = "a";


    @Override
    public boolean onContentCardClicked(Context context, Card card, IAction action) {
        Log.i(TAG, "Content card clicked!!");
        Log.i(TAG, "========================");
        Log.i(TAG, "Id:" + card.getId());
        Log.i(TAG, "Viewed:" + card.getViewed());
        Log.i(TAG, "Extras:" + card.getExtras());
        Log.i(TAG, "Created:" + card.getCreated());
        Log.i(TAG, "IsPinned:" + card.getIsPinned());
        Log.i(TAG, "ExpiredAt:" + card.getExpiresAt());
        Log.i(TAG, "IsDismissible:" + card.getIsDismissibleByUser());
        // The extras loop runs only when the card has extras and has not been dismissed. card must
        // be non-null, because the log calls above already call its methods.
        if (card.getExtras() != null) {
            if (!card.isDismissed()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : card.getExtras().entrySet()) {
                    sb.append("Key:" + entry.getKey() + "  Value:" + entry.getValue());
                }
            }
        }
        // Returning false reports the click as unhandled, so the Appboy SDK goes on with the
        // card's default click action.
        return false;
    }

    @Override
    public void onContentCardDismissed(Context context, Card card) {
    }

}
