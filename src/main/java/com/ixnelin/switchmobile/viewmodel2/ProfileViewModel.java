package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Adds nothing to ViewModel; no fields, constructors or methods.
 */
public class ProfileViewModel extends ViewModel {
}
