package com.seatgeek.placesautocomplete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the seatgeek places autocomplete text view: a real text field whose dropdown
 * offers the places matching the typed text (PlacesApi, on the filter's worker thread, with its
 * location bias), answered by the stand-in server's place list. Choosing one puts its
 * description in the field and calls the OnPlaceSelectedListener; getDetailsFor fetches the
 * place's details on a worker thread and answers on the main thread.
 */
public class PlacesAutocompleteTextView extends AutoCompleteTextView {
    private static final ExecutorService DETAILS = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "places details");
        thread.setDaemon(true);
        return thread;
    });

    private final PlacesApi api = new PlacesApi();
    private OnPlaceSelectedListener listener;
    private String languageCode;

    public PlacesAutocompleteTextView(Context context) {
        super(context);
        init();
    }

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAdapter(new Suggestions(getContext()));
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onPlaceSelected((Place) getAdapter().getItem(position));
            }
        });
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

    /** Details of a place from the places service; the callback runs on the main thread. */
    public void getDetailsFor(final Place place, final DetailsCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        DETAILS.execute(() -> {
            try {
                PlaceDetails details = api.details(place.place_id);
                main.post(() -> callback.onSuccess(details));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    /** The dropdown's places: the latest answer of the places service to the typed text. */
    private final class Suggestions extends ArrayAdapter<Place> {
        private final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Place> found = new ArrayList<>();
                if (constraint != null) {
                    try {
                        found = api.autocomplete(constraint.toString());
                    } catch (IOException e) {
                        // no suggestions
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                setNotifyOnChange(false);
                clear();
                addAll((List<Place>) results.values);
                notifyDataSetChanged();
            }
        };

        Suggestions(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Place>());
        }

        @Override
        public Filter getFilter() {
            return filter;
        }
    }
}
