package com.ixnelin.switchmobile.viewmodels;

import androidx.lifecycle.ViewModel;

/**
 * Empty ViewModel with only a no-argument constructor and no state.
 */
public class GamesBaseViewModel extends ViewModel {

  public GamesBaseViewModel() {

  }

}
