package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Adds nothing to t; no fields, constructors or methods.
 */
public class ProfileViewModel extends t {
}
