package com.koushikdutta.ion;

/**
 * Stand-in for the HTTP client's upload progress callback.
 */
public interface ProgressCallback {
    void onProgress(long progress, long total);
}
