/*
 * Launches an entry screen of the app and reports what it shows. The Application's start work is
 * given time to finish first, and the Activity is then resolved from the package manager rather
 * than named in code. Each stage is followed by settle, which runs the main looper for a fixed
 * time so background answers can arrive. printText is shared with ChallengeExample to dump any
 * screen's visible text.
 */
package launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.session.SessionManager;

import com.garvetro.application.GarvetroApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: with the stand-in server up, Robolectric creates the Application and
 * launches the manifest's launcher Activity, or the Activity that takes the link given as
 * -Dlink=..., lets the main looper settle, prints the visible text and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class AppLauncher {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Runs the main looper repeatedly for a fixed wall-clock time, sleeping 20 ms between passes
     * so work finishing on other threads can post back. Unlike waitFor it has no condition and
     * always takes the full time.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Gives the Application's start requests time to answer before their state is printed.
        settle(1500);
        System.out.println("== app started: locale " + GarvetroApplication.getAppLocale().getCountryCode()
                + ", server " + GarvetroApplication.getWebserviceUrl2()
                + ", app info " + (SessionManager.instance.appInfo != null ? "received" : "missing"));
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = info.activityInfo.name;
        Class<? extends Activity> type;
        try {
            // When the resolved class cannot be loaded, the run prints a note and stops instead of
            // failing.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== " + name + " is not in the build yet");
            return;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(3000);
        // As the host would, show the screen that a forwarding Activity (deep links) starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a finishing Activity counts as a forwarder; one that starts another screen and
        // stays open is shown itself.
        if (next != null && activity.isFinishing()) {
            name = next.getComponent().getClassName();
            System.out.println("== forwarded to " + name);
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            settle(3000);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen of " + name + ":");
        printText(root);
        // Math.max keeps the bitmap at least 1 by 1, because createBitmap rejects a zero width or
        // height, as from a window that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top:");
            printText(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the view tree depth first and prints the text of each non-empty TextView, including
     * subclasses such as buttons. A view that is not shown, because it or an ancestor is hidden,
     * is skipped together with its whole subtree.
     */
    static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
