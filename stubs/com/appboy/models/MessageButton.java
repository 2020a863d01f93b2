// Stand-in for the Appboy SDK's in-app message button (no registry here serves the SDK).
package com.appboy.models;

import android.net.Uri;

public interface MessageButton {
    /** Where a click on the button leads, or null. */
    Uri getUri();
}
