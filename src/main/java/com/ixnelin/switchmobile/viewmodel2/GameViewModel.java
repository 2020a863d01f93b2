package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Empty subclass of t with no state or methods added.
 */
public class GameViewModel extends t {
}
