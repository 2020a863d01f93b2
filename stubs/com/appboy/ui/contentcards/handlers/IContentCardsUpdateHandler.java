// Stand-in for the Appboy UI library's content card filter hook (no registry here serves the SDK).
package com.appboy.ui.contentcards.handlers;

import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.models.cards.Card;

import java.util.List;

public interface IContentCardsUpdateHandler {
    /** The cards to show for this update, in the order to show them. */
    List<Card> handleCardUpdate(ContentCardsUpdatedEvent event);
}
