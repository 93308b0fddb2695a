/*
 * Reads two recent-search histories from private SharedPreferences. Locations are stored as one
 * JSON string under "RecentLocations" in "GarvetroRecents", parsed with a Gson that has Date
 * adapters, and sorted newest first by RecentSearchComparator. Queries are stored in
 * "GarvetroRecentQueries", one entry per query with its timestamp as the key, and are returned in
 * the order given by the numeric keys.
 */
package app.locale2;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garvetro.model.SearchLocation;

import shared.function.ComparatorAdapter;
import shared.function.KeyExtractor;
import app.core.DateDeserializer;
import app.core.DateSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecentSearchStore {

    public static ArrayList<SearchLocation> getRecentLocations(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("GarvetroRecents", Context.MODE_PRIVATE);
        String rawValue = preferences.getString("RecentLocations", null);
        // A missing or empty value yields a fresh empty list rather than null.
        if (FormatUtils.isEmpty(rawValue))
            return new ArrayList<SearchLocation>();
        Gson gson = createGson();
        try {
            ArrayList<SearchLocation> locations = gson.fromJson(rawValue, new TypeToken<List<SearchLocation>>() {
            }.getType());
            Collections.sort(locations, new RecentSearchComparator());
            return locations;
        } catch (JsonSyntaxException e) {
            // Corrupt JSON is deleted with a synchronous commit, so later reads return empty
            // instead of failing again on the same value.
            preferences.edit().remove("RecentLocations").commit();
            return new ArrayList<SearchLocation>();
        }
    }

    public static List<String> getRecentQueries(Context context) {
        Set entrySet = context.getSharedPreferences("GarvetroRecentQueries", Context.MODE_PRIVATE)
                .getAll().entrySet();
        // Queries are stored with their timestamp as the key
        KeyExtractor keyExtractor = new KeyExtractor() {
            @Override
            public Object apply(Object input) {
                // A key that is not numeric throws NumberFormatException out of the sort, and so
                // out of getRecentQueries.
                return Long.parseLong((String) ((Map.Entry) input).getKey());
            }
        };

        ArrayList queries = CommonUtils.toArrayList(entrySet);
        Collections.sort(queries, new ComparatorAdapter(keyExtractor));

        ArrayList<String> recentSearches = new ArrayList<String>();
        if (queries != null) {
            for (Object entry : queries) {
                // Only the stored values, that is the query texts, are returned; the timestamp
                // keys are dropped after sorting.
                recentSearches.add(((Map.Entry) entry).getValue().toString());
            }
        }

        return recentSearches;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isEnabled() {
        return Boolean.valueOf("true");
    }

    /**
     * The serializer and the deserializer each cover one direction for Date, so JSON read here
     * uses the same date format handling.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateSerializer());
        builder.registerTypeAdapter(Date.class, new DateDeserializer());
        return builder.create();
    }
}
