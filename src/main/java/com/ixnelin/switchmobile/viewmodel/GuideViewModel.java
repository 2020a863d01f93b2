/*
 * Declares an empty ViewModel subclass that adds no state or methods.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

public class GuideViewModel extends ViewModel {

}
