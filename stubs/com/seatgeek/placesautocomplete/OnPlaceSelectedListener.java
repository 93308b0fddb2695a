package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.Place;

/**
 * Stand-in for the seatgeek place selection listener.
 */
public interface OnPlaceSelectedListener {
    void onPlaceSelected(Place place);
}
