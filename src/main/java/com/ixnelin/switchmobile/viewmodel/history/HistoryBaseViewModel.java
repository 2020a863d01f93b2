package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.t;

/**
 * Has no fields or requests; construction adds nothing beyond the superclass.
 */
public class HistoryBaseViewModel extends t {


    public HistoryBaseViewModel() {
    }


}
