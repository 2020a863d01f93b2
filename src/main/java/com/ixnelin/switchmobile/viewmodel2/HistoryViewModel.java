package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Declares no state or behaviour on top of ViewModel.
 */
public class HistoryViewModel extends ViewModel {
}
