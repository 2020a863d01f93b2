/*
 * Callback that delivers one String value to its implementer as a message.
 */
package com.ixnelin.switchmobile.callbacks;

public interface MessageListener {
    void onMessage(String value);
}
