/*
 * An IntentService that uploads local files to a URL as a multipart POST, with one request per
 * handled intent. onHandleIntent reads "url", "contentType" and "filePaths" from the intent extras
 * and checks that each file exists. It then builds one "image" part per file and sends them
 * through an IonHelper-configured request with a MultiPartProgressListener and a
 * MultiPartPostCallback. Outcomes are reported as "BROADCAST_UPLOAD_RESULT" intents through
 * broadcastResult, which the static sendResult forwards to.
 */
package com.garvetro.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import b.q.a.a_2;

import c.l.a.l0.y.b_2;
import c.l.a.l0.y.d_2;
import c.l.a.l0.y.e_2;
import c.l.b.h;
import c.l.b.k;

import app.network.MultiPartPostCallback;
import app.network.MultiPartProgressListener;

import java.io.File;
import java.util.ArrayList;

public class MultiPartFormPostService extends IntentService {

    public a_2 localBroadcastManager;

    public MultiPartFormPostService() {
        super("com.garvetro.network.MultiPartFormPostService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Set again on every intent before any file check, because broadcastResult relies on it
        // even for the early missing-file exit.
        localBroadcastManager = a_2.a(this);

        Bundle args = intent.getExtras();
        String url = args.getString("url");
        String payloadContentType = args.getString("contentType");
        ArrayList<String> filePaths = args.getStringArrayList("filePaths");

        args.getSerializable("model");

        ArrayList<e_2> dataSet = new ArrayList<>();

        // A missing list becomes empty, so the request is still sent, just without file parts.
        if (filePaths == null) {
            filePaths = new ArrayList<>();
        }

        for (String filePath : filePaths) {
            File file = new File(filePath);
            // The first missing file stops the whole upload before any request is built, and
            // status 1 is broadcast.
            if (!file.exists()) {
                broadcastResult(1, "File(s) provided not found.");
                return;
            }
            file.length();
            e_2 part1 = new b_2("image", file);
            // When a content type is given, the same header goes on every part; otherwise the
            // parts carry no Content-Type header.
            if (payloadContentType != null) {
                part1.a.b("Content-Type", payloadContentType);
            }
            dataSet.add(part1);
        }

        IonHelper ion = new IonHelper(h.b(getApplicationContext()), null);
        ion.basePath = "/api/v2";

        k request = ion.ion.a(getApplicationContext());
        request.f = true;
        request.a("POST", url);

        ion.configureRequest(request);


        MultiPartProgressListener progressListener = new MultiPartProgressListener(this);

        request.y = progressListener;
        request.i = 3600000;

        // The body is created and attached only if the request has none yet, so parts are appended
        // to any existing body.
        if (request.p == null) {
            request.p = new d_2();
            request.a(request.p);
        }

        // Parts are appended in the same order as the "filePaths" extra, and the list is created
        // lazily on first use.
        for (e_2 pair : dataSet) {
            d_2 body = request.p;
            if (body.r == null) {
                body.r = new ArrayList<>();
            }
            body.r.add(pair);
        }

        k.c_2 builder = (k.c_2) request.a(new c.l.a.m0.d_2());

        builder.f().a(new MultiPartPostCallback(this));

    }

    /**
     * Broadcasts the status and message under fixed extra keys, and logs only nonzero statuses as
     * errors, so 0 is the one status treated as not an error.
     */
    public final void broadcastResult(int errorStatus, String message) {
        Intent intent = new Intent("com.garvetro.network.BROADCAST_UPLOAD_RESULT");
        intent.putExtra("status", errorStatus);
        intent.putExtra("message", message);
        if (errorStatus != 0)
            Log.e("MultiPartForm", message);
        localBroadcastManager.a(intent);
    }

    /**
     * Static forwarder that lets outside code report a result through a given service instance's
     * broadcastResult.
     */
    public static void sendResult(MultiPartFormPostService instance, int errorStatus, String message) {
        instance.broadcastResult(errorStatus, message);
    }
}
