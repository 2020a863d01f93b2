package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Extends t and adds no fields, constructors or methods.
 */
public class SplashViewModel extends t {
}
