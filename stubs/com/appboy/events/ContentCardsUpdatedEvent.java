// Stand-in for the Appboy SDK's content cards update (no registry here serves the SDK).
package com.appboy.events;

import com.appboy.models.cards.Card;

import java.util.List;

/** A fresh set of content cards for the current user. */
public interface ContentCardsUpdatedEvent {
    List<Card> getAllCards();
}
