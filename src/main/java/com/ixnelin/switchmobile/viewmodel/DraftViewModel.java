package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.t;

/**
 * Declares no members of its own, so everything it has comes from t.
 */
public class DraftViewModel extends t {
}
