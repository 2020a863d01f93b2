package com.ixnelin.switchmobile.model;

/**
 * Reply of the ANDROID_APP_VERSION config route. The app hands it to its caller unread, so no
 * member is declared here.
 */
public class AppVersionResponse {
}
