/*
 * Tests the swipe deck screen against the test server. openSwipey builds the activity and waits
 * for its fragment's first feed. drag synthesises a horizontal gesture on the deck. serverList
 * reads one of a device's lists straight from the catalogue endpoint. The first test swipes one
 * card right and deletes the next, then checks both server lists and checks that a newly opened
 * deck leaves both cards out. The second test covers the onboarding overlay across pause and
 * resume, tapping a card, and the wishlist, rewind and cart buttons.
 */
package com.garvetro.activity.browse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.filter.SwipeFragment;

import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.ui.swipedeck.SwipeDeck;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwipeyActivityTest extends ServerTest {

    /** Opens Swipey and waits for its first feed. */
    static SwipeFragment openSwipey() {
        SwipeyActivity activity = Robolectric.buildActivity(SwipeyActivity.class).setup().get();
        // The fragment is looked up by the tag "SwipeyFragment". Its feed arrives asynchronously,
        // so callers only get the fragment once feed is set.
        SwipeFragment fragment = (SwipeFragment) activity.getSupportFragmentManager().a("SwipeyFragment");
        waitFor(() -> fragment.feed != null);
        return fragment;
    }

    /** The advert ids on one of the device's lists, as the server holds them. */
    static List<Long> serverList(String list, String deviceId) throws Exception {
        // A null device id becomes an empty query value, so the request is still sent.
        URL url = new URL("http://127.0.0.1:18480/api/mobile/catalogue?list=" + list + "&device_id=" + (deviceId == null ? "" : deviceId));
        List<Long> ids = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(url.openStream())) {
            // The response is read as an object holding an "adverts" array, and each element must
            // carry a numeric "id".
            for (JsonElement advert : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("adverts")) {
                ids.add(((JsonObject) advert).get("id").getAsLong());
            }
        }
        return ids;
    }

    static void drag(SwipeDeck deck, float fromX, float toX) {
        // All four events share one down time. Each event's time is 20 ms later than the one
        // before, so the gesture spans 60 ms.
        long time = SystemClock.uptimeMillis();
        float y = deck.getHeight() / 2f;
        // The x positions are start, midpoint, end and end again. For a width of 1000 with 0.1 and
        // 0.9, that gives 100, 500, 900, 900 at half the deck's height.
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], xs[i], y, 0);
            deck.dispatchTouchEvent(event);
            // Each event is recycled only after dispatchTouchEvent returns, so the deck has
            // finished with it.
            event.recycle();
        }
    }

    @Test
    public void swipeRightWishlistsLeftDislikesAndTheNextFeedLeavesBothOut() throws Exception {
        SwipeFragment swipey = openSwipey();
        SwipeDeck deck = swipey.swipeDeck;
        long first = deck.getTopCardItemId();
        int width = deck.getWidth();
        // A positive width shows the deck has been laid out, which is needed for the drag
        // coordinates to land on it.
        assertTrue(width > 0);
        // Dragging from 10% to 90% of the width is a right swipe covering 80% of the deck.
        drag(deck, width * 0.1f, width * 0.9f);
        long second = deck.getTopCardItemId();
        assertTrue(first != second);
        swipey.rootView.findViewById(R.id.btn_delete).performClick();
        // The test waits until the fragment stops loading before it queries the server lists.
        waitFor(() -> !swipey.isLoading());

        List<Long> wishlist = serverList("wishlist", swipey.deviceId);
        List<Long> dislike = serverList("dislike", swipey.deviceId);
        // The right-swiped card must be on the wishlist only, and the deleted card on the dislike
        // list only.
        assertTrue(wishlist.contains(first) && !wishlist.contains(second));
        assertTrue(dislike.contains(second) && !dislike.contains(first));

        SwipeFragment next = openSwipey();
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < next.adapter.getCount(); i++) {
            shown.add(next.adapter.getItemId(i));
        }
        // The new feed must not be empty, otherwise the two exclusion checks below would pass
        // trivially.
        assertFalse(shown.isEmpty());
        assertFalse(shown.contains(first));
        assertFalse(shown.contains(second));
    }

    @Test
    public void overlayStaysUntilDismissedAndTheDeckButtonsWork() {
        ActivityController<SwipeyActivity> controller = Robolectric.buildActivity(SwipeyActivity.class).setup();
        SwipeyActivity activity = controller.get();
        ViewGroup overlay = activity.findViewById(R.id.onboarding_overlay);
        assertTrue(overlay.getChildAt(0).isShown());
        // A pause and resume before dismissing must keep the overlay's single child.
        controller.pause().resume();
        assertEquals(1, overlay.getChildCount());
        overlay.findViewById(R.id.btn_dismiss).performClick();
        controller.pause().resume();
        // After dismissing, the next pause and resume leaves the overlay empty.
        assertEquals(0, overlay.getChildCount());

        SwipeFragment swipey = (SwipeFragment) activity.getSupportFragmentManager().a("SwipeyFragment");
        waitFor(() -> swipey.feed != null);
        long top = swipey.swipeDeck.getTopCardItemId();
        swipey.swipeDeck.getTopCard().performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // A missing extra would read as 0, which can never equal a real advert id here.
        assertEquals(top, product.getLongExtra("garvetro.advertID", 0));

        swipey.wishlistButton.performClick();
        // The wishlist button advances the deck, and rewind must bring the same card back to the
        // top.
        assertTrue(top != swipey.swipeDeck.getTopCardItemId());
        swipey.rootView.findViewById(R.id.btn_rewind).performClick();
        assertEquals(top, (long) swipey.swipeDeck.getTopCardItemId());

        swipey.rootView.findViewById(R.id.btn_cart).performClick();
        Fragment cart = activity.getSupportFragmentManager().a("CartOptionsDialog");
        assertNotNull(cart);
        // The cart dialog receives the top advert under "garvetro.advert", and the deck also moves
        // past that card.
        assertEquals(top, ((Advert) cart.getArguments().getSerializable("garvetro.advert")).getId());
        assertTrue(top != swipey.swipeDeck.getTopCardItemId());
    }
}
