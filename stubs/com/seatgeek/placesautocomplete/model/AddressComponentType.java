package com.seatgeek.placesautocomplete.model;

/**
 * Stand-in for the seatgeek address component type. The app reads some of these by position
 * (0 administrative_area_level_1, 10 locality, 16 postal_code): keep this order.
 */
public enum AddressComponentType {
    administrative_area_level_1,
    administrative_area_level_2,
    administrative_area_level_3,
    administrative_area_level_4,
    administrative_area_level_5,
    colloquial_area,
    country,
    establishment,
    floor,
    intersection,
    locality,
    natural_feature,
    neighborhood,
    park,
    point_of_interest,
    political,
    postal_code,
    postal_town,
    premise,
    room,
    route,
    street_address,
    street_number,
    sublocality,
    subpremise
}
