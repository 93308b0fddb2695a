package com.seatgeek.placesautocomplete.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a seatgeek address component (long and short names and its types).
 */
public class AddressComponent {
    public String long_name;
    public String short_name;
    public List<AddressComponentType> types = new ArrayList<>();

    @Override
    public String toString() {
        return long_name + " " + types;
    }
}
