package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Contains nothing beyond what it inherits from ViewModel.
 */
public class HomeViewModel extends ViewModel {
}
