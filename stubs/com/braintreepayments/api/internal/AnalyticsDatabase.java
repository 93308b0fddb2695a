package com.braintreepayments.api.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Braintree's analytics event store: events ("kind" and "timestamp") queued in this
 * process until the analytics sender has delivered them.
 */
public class AnalyticsDatabase {

    private static AnalyticsDatabase instance;

    private final List<JSONObject> events = new ArrayList<>();

    public static synchronized AnalyticsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsDatabase();
        }
        return instance;
    }

    public synchronized void addEvent(String kind, long timestamp) {
        try {
            events.add(new JSONObject().put("kind", kind).put("timestamp", timestamp));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The queued events, oldest first. */
    public synchronized List<JSONObject> pending() {
        return new ArrayList<>(events);
    }

    /** Drops events that were delivered. */
    public synchronized void remove(List<JSONObject> sent) {
        events.removeAll(sent);
    }
}
