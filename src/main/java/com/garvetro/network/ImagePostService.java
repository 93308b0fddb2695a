/*
 * Uploads one local image file per intent to a URL taken from the intent's extras. Each intent is
 * handled on the IntentService worker thread: the service checks that the file exists, sets up the
 * builder and notificationManager objects under an id derived from the path, then builds an
 * IonHelper request that POSTs the file as a multipart image part. Upload progress goes to
 * ImageUploadProgressListener and the outcome to ImagePostCallback, both given this service.
 */
package com.garvetro.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import b.i.d.f_2;
import b.i.d.i;
import b.q.a.a_2;

import c.l.a.l0.y.b_2;
import c.l.a.l0.y.d_2;
import c.l.b.h;
import c.l.b.k;
import app.network.ImagePostCallback;
import app.network.ImageUploadProgressListener;

import com.ixdanor.R;

import java.io.File;

public class ImagePostService extends IntentService {
    public int notificationId;
    public a_2 broadcastManager;

    public ImagePostService() {
        super(ImagePostService.class.getName());
    }

    public static int getNotificationId(ImagePostService pImagePostService) {
        return pImagePostService.notificationId;
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Created on the first intent; sendResultBroadcast uses it, so it must only run after
        // onHandleIntent has started.
        if (broadcastManager == null)
            broadcastManager = a_2.a(this);

        Bundle extras = intent.getExtras();
        String destinationUrl = extras.getString("url");
        String fileName = extras.getString("fileName");

        // The same path always yields the same id, so uploading one file again reuses its id.
        notificationId = fileName.hashCode();

        File file = new File(fileName);
        if (!file.exists()) {
            sendResultBroadcast(1, "File(s) provided not found.");
            return;
        }

        long totalSize = file.length();


        f_2 builder = new f_2(getApplicationContext());
        builder.a("Uploading image");
        builder.a(100, 0, false);
        builder.a(true);
        builder.N.icon = R.drawable.ic_launcher;


        i notificationManager = new i(getApplicationContext());
        notificationManager.a(notificationId, builder.a());


        IonHelper ionHelper = new IonHelper(h.b(getApplicationContext()), null);
        ionHelper.basePath = "/api/v2";
        k builder2 = ionHelper.ion.a(getApplicationContext());
        builder2.f = true;
        builder2.a("POST", destinationUrl);

        ionHelper.configureRequest(builder2);

        builder2.a(new ImageUploadProgressListener(this));
        builder2.a(1000 * 3600);//failed upload timeout...

        // Add parameters to request
        if (builder2.p == null) {
            builder2.p = new d_2();
            builder2.a(builder2.p);
        }

        b_2 p = new b_2("image", file);
        p.a("multipart/form-data");

        builder2.p.a(p);

        k.c_2 promise = (k.c_2) builder2.a(new c.l.b.c0.a_2());

        promise
                .f()
                .a(new ImagePostCallback(this));

    }


    public final void sendResultBroadcast(int status, String message) {
        Intent intent = new Intent("com.garvetro.network.BROADCAST_UPLOAD_RESULT");
        intent.putExtra("status", status);
        intent.putExtra("message", message);

        // Status 0 counts as success; any other status is also logged as an error under the
        // MultiPartForm tag.
        if (status != 0) {
            Log.e("MultiPartForm", message);
        }

        broadcastManager.a(intent);
    }

}
