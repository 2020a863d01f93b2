package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

/**
 * Has no fields or methods of its own beyond t.
 */
public class ChallengeViewModel extends t {
}
