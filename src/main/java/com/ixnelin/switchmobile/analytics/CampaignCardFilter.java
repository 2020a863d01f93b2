/*
 * Content Cards update handler that keeps only the cards whose campaign_type extra equals the type
 * given at construction, or passes every card through when that type is null.
 */
package com.ixnelin.switchmobile.analytics;

import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.models.cards.Card;
import com.appboy.ui.contentcards.handlers.DefaultContentCardsUpdateHandler;
import com.appboy.ui.contentcards.handlers.IContentCardsUpdateHandler;

import java.util.Iterator;
import java.util.List;

public class CampaignCardFilter implements IContentCardsUpdateHandler {
    private String campaignType;

    public CampaignCardFilter(String campaignType) {
        this.campaignType = campaignType;
    }

    @Override
    public List<Card> handleCardUpdate(ContentCardsUpdatedEvent event) {
        // Starts from the list the SDK's default handler builds, prunes that same list in place
        // and returns it.
        List<Card> cardList = new DefaultContentCardsUpdateHandler().handleCardUpdate(event);

        if (campaignType == null) {
            return cardList;
        }

        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // throws ConcurrentModificationException.
        Iterator<Card> it = cardList.iterator();

        // Keep only cards whose "campaign_type" extra matches the configured type
        while (it.hasNext()) {
            Card card = it.next();

            if (card.getExtras().containsKey("campaign_type")) {
                String type = card.getExtras().get("campaign_type");
                // Matching is case-sensitive: with "promo", a card tagged "Promo" is removed.
                if (!campaignType.equals(type)) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
        return cardList;
    }
}
