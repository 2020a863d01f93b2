package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Contains nothing beyond what it inherits from t.
 */
public class HomeViewModel extends t {
}
