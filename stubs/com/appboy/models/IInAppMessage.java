// Stand-in for the Appboy SDK's in-app message (no registry here serves the SDK). The stand-in
// SDK receives no in-app messages; this is the shape the app's listeners read.
package com.appboy.models;

import android.net.Uri;

import com.appboy.enums.inappmessage.DismissType;

import java.util.Map;

public interface IInAppMessage {
    /** Key-value pairs attached to the message by its campaign. */
    Map<String, String> getExtras();

    /** Where a click on the message leads, or null. */
    Uri getUri();

    void setDismissType(DismissType dismissType);
}
