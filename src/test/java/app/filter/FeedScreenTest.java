package app.filter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testing.ServerTest;

import static org.robolectric.Shadows.shadowOf;

/** Reading and tapping the feed, filter and category screens as a user sees them. */
public abstract class FeedScreenTest extends ServerTest {

    static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        collect(view, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view instanceof TextView && (id == 0 || view.getId() == id) && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows the text, once it shows. */
    static void tapRow(View root, String text) {
        waitForText(root, text);
        View row = withText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The titles of the advert cards in the feed. */
    static List<String> cards(Activity activity) {
        return texts(activity.findViewById(R.id.recyclerview), R.id.card_item_name);
    }

    static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_count)).getText().toString();
    }

    /** The window of the dialog on top, once it shows the text. */
    static View dialogWith(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void waitForText(View root, String text) {
        waitFor(() -> withText(root, text) != null);
    }

    /** Lets the main looper's clock run on, for the screens' delayed searches. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
