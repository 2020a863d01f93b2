/*
 * A ViewModel with no state or methods beyond the base class.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

public class EmptyViewModel4 extends ViewModel {
}
