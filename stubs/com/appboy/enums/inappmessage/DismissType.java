// Stand-in for the Appboy SDK's in-app message dismiss setting (no registry here serves the SDK).
package com.appboy.enums.inappmessage;

/** How an in-app message goes away; MANUAL keeps it up until the user closes it. */
public enum DismissType {
    MANUAL
}
