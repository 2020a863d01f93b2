/*
 * Declares five fixed location-type constants; their declaration order sets each ordinal() value.
 */
package com.ixnelin.switchmobile.model;

public enum LocationType {
    ROOFTOP,
    RANGE_INTERPOLATED,
    GEOMETRIC_CENTER,
    APPROXIMATE,
    UNKNOWN
}
