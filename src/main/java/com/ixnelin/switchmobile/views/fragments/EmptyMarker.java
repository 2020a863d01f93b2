/*
 * Interface with no methods or constants; a type that implements it gains only the type itself.
 */
package com.ixnelin.switchmobile.views.fragments;

public interface EmptyMarker {
}
