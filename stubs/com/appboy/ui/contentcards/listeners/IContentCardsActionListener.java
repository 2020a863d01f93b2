// Stand-in for the Appboy UI library's content card click hook (no registry here serves the SDK).
package com.appboy.ui.contentcards.listeners;

import android.content.Context;

import com.appboy.models.cards.Card;
import com.appboy.ui.actions.IAction;

public interface IContentCardsActionListener {
    /** Returns true when the click was handled here, false to let the card's own action run. */
    boolean onContentCardClicked(Context context, Card card, IAction action);

    void onContentCardDismissed(Context context, Card card);
}
