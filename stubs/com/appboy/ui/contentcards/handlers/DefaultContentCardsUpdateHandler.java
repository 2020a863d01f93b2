// Stand-in for the Appboy UI library's default content card handling (no registry here serves
// the SDK).
package com.appboy.ui.contentcards.handlers;

import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.models.cards.Card;

import java.util.ArrayList;
import java.util.List;

public class DefaultContentCardsUpdateHandler implements IContentCardsUpdateHandler {
    /**
     * Returns a new list that the caller may change: the cards not dismissed, pinned cards first,
     * then the newest first.
     */
    @Override
    public List<Card> handleCardUpdate(ContentCardsUpdatedEvent event) {
        List<Card> cards = new ArrayList<>();
        for (Card card : event.getAllCards()) {
            if (!card.isDismissed()) {
                cards.add(card);
            }
        }
        cards.sort((a, b) -> a.getIsPinned() != b.getIsPinned()
                ? (a.getIsPinned() ? -1 : 1)
                : Long.compare(b.getCreated(), a.getCreated()));
        return cards;
    }
}
