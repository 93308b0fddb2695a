package com.seatgeek.placesautocomplete.model;

/**
 * Stand-in for a seatgeek autocomplete suggestion (description and place id).
 */
public class Place {
    public final String description;
    public final String place_id;

    public Place(String description, String placeId) {
        this.description = description;
        this.place_id = placeId;
    }

    @Override
    public String toString() {
        return description;
    }
}
