package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Declares nothing; extends t without adding state or behaviour.
 */
public class SettingsViewModel extends t {
}
