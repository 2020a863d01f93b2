package com.ixnelin.switchmobile.viewmodel.account;

import androidx.lifecycle.ViewModel;

/**
 * Declares no fields or methods of its own beyond extending ViewModel.
 */
public class ProfileViewModel extends ViewModel{
        }
