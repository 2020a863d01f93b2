package com.ixnelin.switchmobile.markers;

/**
 * Has no members, so implementing it adds only a type and no behavior.
 */
public interface Marker {
}
