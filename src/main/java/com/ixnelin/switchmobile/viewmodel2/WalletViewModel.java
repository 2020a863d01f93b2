package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * No members are declared here; everything comes from ViewModel.
 */
public class WalletViewModel extends ViewModel {
}
