package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * No members are declared here; everything comes from t.
 */
public class WalletViewModel extends t {
}
