package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Declares no state or behaviour on top of t.
 */
public class HistoryViewModel extends t {
}
