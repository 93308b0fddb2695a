package com.seatgeek.placesautocomplete.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for seatgeek place details: the name and the address components.
 */
public class PlaceDetails {
    public String name;
    public List<AddressComponent> address_components = new ArrayList<>();

    @Override
    public String toString() {
        return "PlaceDetails{name=" + name + ", address_components=" + address_components + "}";
    }
}
