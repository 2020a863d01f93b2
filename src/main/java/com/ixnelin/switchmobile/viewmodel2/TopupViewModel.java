package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Empty subclass of t; holds no fields or methods.
 */
public class TopupViewModel extends t {
}
