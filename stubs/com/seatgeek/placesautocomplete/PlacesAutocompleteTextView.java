package com.seatgeek.placesautocomplete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.seatgeek.placesautocomplete.model.Place;

import java.io.IOException;

/**
 * Stand-in for the seatgeek places autocomplete text view: a real text field. Plain: there is
 * no places service here, so it offers no suggestions and details requests fail.
 */
public class PlacesAutocompleteTextView extends AutoCompleteTextView {
    private final PlacesApi api = new PlacesApi();
    private OnPlaceSelectedListener listener;
    private String languageCode;

    public PlacesAutocompleteTextView(Context context) {
        super(context);
    }

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlacesApi getApi() {
        return api;
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        this.listener = listener;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /** Details of a place: none without a places service; the callback gets a failure. */
    public void getDetailsFor(final Place place, final DetailsCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new IOException("no places service for " + (place == null ? null : place.description)));
            }
        });
    }
}
