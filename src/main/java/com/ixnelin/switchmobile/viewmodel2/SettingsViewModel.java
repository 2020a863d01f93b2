package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Declares nothing; extends ViewModel without adding state or behaviour.
 */
public class SettingsViewModel extends ViewModel {
}
