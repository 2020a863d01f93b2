/*
 * Callback that hands a result Bundle back to its implementer.
 */
package com.ixnelin.switchmobile.callbacks;

import android.os.Bundle;

public interface ResultListener {
    void onResult(Bundle result);
}
