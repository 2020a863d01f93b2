/*
 * Callback that hands a single String of input to its implementer.
 */
package com.ixnelin.switchmobile.callbacks;

public interface InputListener {
    void onInput(String input);
}
