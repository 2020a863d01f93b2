package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Holds no members; it is an empty subclass of t.
 */
public class SupportViewModel extends t {
}
