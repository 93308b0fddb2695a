package com.sangcomz.fishbun.ui.album;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the FishBun album screen. Plain: no image is picked here; the screen closes at
 * once with RESULT_CANCELED.
 */
public class AlbumActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
