package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Places SDK autocomplete helper: builds the intent of the AutocompleteActivity
 * stand-in (mode, country, hint, requested fields, centre of the location bias) and reads its
 * result.
 */
public final class Autocomplete {
    public static final String EXTRA_PLACE = "places/selected_place";
    public static final String EXTRA_STATUS_CODE = "places/status_code";
    public static final String EXTRA_STATUS_MESSAGE = "places/status_message";

    /**
     * A null intent gives null here, and status code 13 below, whereas the Places SDK requires a
     * non-null intent.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        return intent == null ? null : (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        if (intent == null) {
            return new Status(13, "no result");
        }
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 13), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private RectangularBounds locationBias;
        private String country;
        private String hint;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = new ArrayList<>(fields);
        }

        public IntentBuilder setLocationBias(RectangularBounds bounds) {
            this.locationBias = bounds;
            return this;
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public IntentBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
            Intent intent = new Intent(context, AutocompleteActivity.class)
                    .putExtra("places/mode", mode.name())
                    .putExtra("places/country", country)
                    .putExtra("places/hint", hint)
                    .putStringArrayListExtra("places/fields", fieldNames);
            // Only the centre of the bias rectangle reaches the activity, so its extent is lost,
            // whereas the SDK applies the whole rectangle.
            if (locationBias != null) {
                LatLng centre = locationBias.bounds.getCenter();
                intent.putExtra("places/bias_latitude", centre.latitude).putExtra("places/bias_longitude", centre.longitude);
            }
            return intent;
        }
    }
}
