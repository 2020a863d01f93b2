package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Declares no members; all behaviour comes from extending t.
 */
public class AvatarShopViewModel extends t {
}
