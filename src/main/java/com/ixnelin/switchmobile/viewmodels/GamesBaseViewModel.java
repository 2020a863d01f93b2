package com.ixnelin.switchmobile.viewmodels;

import androidx.lifecycle.t;

/**
 * Has no fields or requests; construction adds nothing beyond the superclass.
 */
public class GamesBaseViewModel extends t {

  public GamesBaseViewModel() {

  }

}
