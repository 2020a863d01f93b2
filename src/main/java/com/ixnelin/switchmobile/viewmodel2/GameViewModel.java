package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Empty subclass of ViewModel with no state or methods added.
 */
public class GameViewModel extends ViewModel {
}
