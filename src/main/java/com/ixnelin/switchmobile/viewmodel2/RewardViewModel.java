/*
 * Adds no fields or methods; all behaviour comes from ViewModel.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

public class RewardViewModel extends ViewModel {
}
