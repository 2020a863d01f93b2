package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Empty subclass of ViewModel; holds no fields or methods.
 */
public class TopupViewModel extends ViewModel {
}
