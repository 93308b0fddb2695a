/*
 * Shows upload progress as an ongoing, non-dismissable notification owned by an ImagePostService.
 * Each progress event is converted to a whole percentage, and a notification is posted only at
 * certain steps.
 */
package app.network;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixdanor.R;
import com.koushikdutta.ion.ProgressCallback;
import com.garvetro.network.ImagePostService;

/**
 * Presents the progress listener which will notify user about image uploading percent on
 * Android top notification bar.
 *
 */
public class ImageUploadProgressListener implements ProgressCallback {

    public final ImagePostService imagePostService;

    public ImageUploadProgressListener(ImagePostService imagePostService) {
        this.imagePostService = imagePostService;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onProgress(long progress, long fileSize) {

        // The multiplication is done in long before the cast. For example, 512 of 2048 bytes gives
        // 51200 / 2048 = 25. A fileSize of 0 throws ArithmeticException.
        int progressPercentInt = (int) (progress * 100 / fileSize);
        // Posts only at multiples of 5 from 0 to 95; 99 and 100 are skipped. Repeated callbacks at
        // the same percent post again.
        if (progressPercentInt % 5 == 0 && progressPercentInt < 99) {
            final String message = "updating percent " + progressPercentInt;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(imagePostService.getApplicationContext());
            builder.setContentTitle("Uploading image...");
            builder.setProgress(100, progressPercentInt, false);
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.ic_launcher);
            Context contextDefault = imagePostService.getApplicationContext();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(contextDefault);
            // Posting with the same id each time replaces the previous notification instead of
            // adding a new one.
            notificationManager.notify(imagePostService.notificationId, builder.build());
        }
    }
}
