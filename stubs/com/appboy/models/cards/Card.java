// Stand-in for the Appboy SDK's content card (no registry here serves the SDK). The stand-in
// SDK receives no cards; this is the shape the app's card handlers read.
package com.appboy.models.cards;

import java.util.Map;

public interface Card {
    String getId();

    boolean getViewed();

    /** Key-value pairs attached to the card by its campaign; may be null. */
    Map<String, String> getExtras();

    /** Creation time, seconds since the epoch. */
    long getCreated();

    boolean getIsPinned();

    /** Expiry time, seconds since the epoch, or -1 for none. */
    long getExpiresAt();

    boolean getIsDismissibleByUser();

    boolean isDismissed();
}
