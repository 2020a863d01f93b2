package com.ixnelin.switchmobile.model;

/**
 * One entry of the country code list that comes with the story board. The app only keeps the list
 * (UserPreferences.setCountryCodeList) and reads no member of an entry, so none is declared here.
 */
public class CountryCodeModel {
}
