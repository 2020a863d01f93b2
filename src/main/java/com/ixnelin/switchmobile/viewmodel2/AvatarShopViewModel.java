package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * Declares no members; all behaviour comes from extending ViewModel.
 */
public class AvatarShopViewModel extends ViewModel {
}
