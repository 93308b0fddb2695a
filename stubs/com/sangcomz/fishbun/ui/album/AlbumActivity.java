package com.sangcomz.fishbun.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FishBun album screen. Nothing is shown: it picks the image files it is given
 * (the list {@link #images}, or else the comma-separated paths of the system property
 * "fishbun.images"), at most the settings' maximum count, and closes with them as file URIs under
 * "intent_path", the way the picker returns its pick. With no existing file it closes with
 * RESULT_CANCELED.
 */
public class AlbumActivity extends Activity {
    /** The image files on offer, in the order they are picked. */
    public static final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> offered = new ArrayList<>(images);
        if (offered.isEmpty()) {
            for (String path : System.getProperty("fishbun.images", "").split(",")) {
                if (!path.trim().isEmpty()) {
                    offered.add(new File(path.trim()));
                }
            }
        }
        int max = c.p.a.b_2.b().c;
        ArrayList<Uri> picked = new ArrayList<>();
        for (File file : offered) {
            if (file.isFile() && picked.size() < max) {
                picked.add(Uri.fromFile(file.getAbsoluteFile()));
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));
        }
        finish();
    }
}
