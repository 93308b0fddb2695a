package app.network;

import com.koushikdutta.ion.ProgressCallback;
import com.garvetro.network.MultiPartFormPostService;

/**
 * Progress listener for multi part uploads; the progress is computed but not reported.
 *
 */
public class MultiPartProgressListener implements ProgressCallback {

    /**
     * The service argument is not stored, and onProgress has no side effects.
     */
    public MultiPartProgressListener(MultiPartFormPostService multiPartService) {
    }

    @Override
    public void onProgress(long progress, long fileSize) {
        long progressRemainder = progress * 100L / fileSize % 5L;
    }
}
