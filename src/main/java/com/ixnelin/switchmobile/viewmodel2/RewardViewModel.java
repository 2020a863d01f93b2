package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Carries no members of its own; behaviour is inherited.
 */
public class RewardViewModel extends t {
}
