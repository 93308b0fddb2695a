package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Places SDK autocomplete screen. Plain: there is no places service here, so
 * it closes at once with RESULT_CANCELED (nothing chosen).
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
