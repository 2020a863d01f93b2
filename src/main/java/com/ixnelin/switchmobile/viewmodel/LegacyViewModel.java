package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Declares no members of its own, so everything it has comes from ViewModel.
 */
public class LegacyViewModel extends ViewModel {
}
