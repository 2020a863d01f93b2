package com.ixnelin.switchmobile.model;

/**
 * Declares no members, so instances carry no state.
 */
public class DigitalProducts {
}
