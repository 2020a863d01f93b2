// Stand-in for the Appboy UI library's answer to "show this in-app message?" (no registry here
// serves the SDK).
package com.appboy.ui.inappmessage;

public enum InAppMessageOperation {
    DISPLAY_NOW
}
