/*
 * Empty ViewModel with no state or requests, only a constructor.
 */
package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.ViewModel;

public class HistoryBaseViewModel extends ViewModel {


    public HistoryBaseViewModel() {
    }


}
