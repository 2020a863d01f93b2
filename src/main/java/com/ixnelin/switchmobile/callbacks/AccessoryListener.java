/*
 * Callback that hands an AccessoryModel to its implementer once one is selected.
 */
package com.ixnelin.switchmobile.callbacks;

import com.ixnelin.switchmobile.model.avatar.AccessoryModel;

public interface AccessoryListener {
    void onAccessorySelected(AccessoryModel accessories);
}
