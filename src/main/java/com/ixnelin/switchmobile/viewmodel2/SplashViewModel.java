package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Extends ViewModel and adds no fields, constructors or methods.
 */
public class SplashViewModel extends ViewModel {
}
