package com.ixnelin.switchmobile.viewmodel.account;

import androidx.lifecycle.t;

/**
 * Declares no fields or methods of its own beyond extending t.
 */
public class ProfileViewModel extends t{
        }
