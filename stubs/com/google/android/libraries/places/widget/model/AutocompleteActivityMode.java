package com.google.android.libraries.places.widget.model;

/**
 * Stand-in for the Places SDK autocomplete screen mode.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
