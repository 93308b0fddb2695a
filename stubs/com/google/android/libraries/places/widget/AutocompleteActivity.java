package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandInServer;

/**
 * Stand-in for the Places SDK autocomplete screen: a text field and the places that match the
 * typed text, looked up on the stand-in server (/places/autocomplete, with the builder's country
 * and location bias). Picking one ends with RESULT_OK and the place (only the requested fields);
 * a failed lookup ends with RESULT_ERROR and its status; back ends with RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
    static final String SERVICE = "http://127.0.0.1:" + StandInServer.PORT + "/places/autocomplete";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<Place> places = new ArrayList<>();
    private ArrayAdapter<Place> adapter;
    private EditText input;
    /** The text of the latest lookup; answers to older texts are dropped. */
    private String lookingUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        // Builds the same plain white column with no reading of a screen mode, whereas the Places
        // SDK lays out its screen by AutocompleteActivityMode, as fullscreen or as an overlay.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setSingleLine(true);
        input.setHint(getIntent().getStringExtra("places/hint"));
        content.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<Place>(this, android.R.layout.simple_list_item_2, android.R.id.text1, places) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Place place = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(place.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(place.getAddress());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(places.get(position)));
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lookUp(s.toString().trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        worker.shutdownNow();
        super.onDestroy();
    }

    private void lookUp(final String text) {
        lookingUp = text;
        if (text.isEmpty()) {
            show(text, new ArrayList<>());
            return;
        }
        Intent intent = getIntent();
        final StringBuilder url = new StringBuilder(SERVICE).append("?input=").append(URLEncoder.encode(text, StandardCharsets.UTF_8));
        if (intent.getStringExtra("places/country") != null) {
            url.append("&country=").append(URLEncoder.encode(intent.getStringExtra("places/country"), StandardCharsets.UTF_8));
        }
        if (intent.hasExtra("places/bias_latitude")) {
            url.append("&latitude=").append(intent.getDoubleExtra("places/bias_latitude", 0))
                    .append("&longitude=").append(intent.getDoubleExtra("places/bias_longitude", 0));
        }
        worker.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                if (conn.getResponseCode() != 200) {
                    fail(conn.getResponseCode(), "Places lookup failed: HTTP " + conn.getResponseCode());
                    return;
                }
                List<Place> found = new ArrayList<>();
                try (InputStream in = conn.getInputStream()) {
                    JsonObject answer = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (JsonElement element : answer.getAsJsonArray("predictions")) {
                        found.add(toPlace(element.getAsJsonObject()));
                    }
                }
                show(text, found);
            } catch (Exception e) {
                fail(7, "Places lookup failed: " + e.getMessage());
            }
        });
    }

    private Place toPlace(JsonObject json) {
        return new Place(json.get("id").getAsString(), json.get("name").getAsString(),
                new LatLng(json.get("latitude").getAsDouble(), json.get("longitude").getAsDouble()),
                json.get("address").getAsString());
    }

    private void show(final String text, final List<Place> found) {
        main.post(() -> {
            if (text.equals(lookingUp)) {
                places.clear();
                places.addAll(found);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void fail(final int code, final String message) {
        main.post(() -> {
            if (!isFinishing()) {
                setResult(RESULT_ERROR, new Intent()
                        .putExtra(Autocomplete.EXTRA_STATUS_CODE, code)
                        .putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, message));
                finish();
            }
        });
    }

    /** Ends with the place, holding only the fields that the caller asked for. */
    private void pick(Place place) {
        List<String> fields = getIntent().getStringArrayListExtra("places/fields");
        Place result = new Place(
                fields.contains(Place.Field.ID.name()) ? place.getId() : null,
                fields.contains(Place.Field.NAME.name()) ? place.getName() : null,
                fields.contains(Place.Field.LAT_LNG.name()) ? place.getLatLng() : null,
                fields.contains(Place.Field.ADDRESS.name()) ? place.getAddress() : null);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, result));
        finish();
    }
}
