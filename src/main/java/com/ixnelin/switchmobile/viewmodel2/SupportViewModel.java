package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Holds no members; it is an empty subclass of ViewModel.
 */
public class SupportViewModel extends ViewModel {
}
