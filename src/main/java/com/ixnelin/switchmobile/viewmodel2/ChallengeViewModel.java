package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Has no fields or methods of its own beyond ViewModel.
 */
public class ChallengeViewModel extends ViewModel {
}
