/*
 * Drives the videos entry of the home drawer end to end against the server: the drawer starts a
 * detail screen that hosts the video list fragment, the fragment fetches the playlist page by
 * page, and tapping a row fires a view intent for that video. Each step builds the next activity
 * from the intent the previous one started, so the steps must run in this order.
 */
package app.cart;

import android.content.Intent;
import android.widget.TextView;

import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.home.HomeActivity;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VideoListFragmentTest extends ServerTest {

    @Test
    public void drawerVideosListsTheServersPlaylistPageByPageAndATapOpensTheVideo() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_videos));
        Intent open = shadowOf(home).getNextStartedActivity();
        GenericDetailActivity screen = Robolectric.buildActivity(GenericDetailActivity.class, open).setup().get();
        VideoListFragment videos = (VideoListFragment) screen.getSupportFragmentManager().a("VideoFragment");
        // Both conditions are needed, because the page count alone could already be 2 while a
        // request is still in flight; 12 videos with a null next-page token means the listing
        // ended after two pages.
        waitFor(() -> videos.pagesLoaded == 2 && videos.pendingRequests == 0);
        assertEquals(12, videos.videos.size());
        assertNull(videos.nextPageToken);

        // Idling the main looper lets the RecyclerView lay out its rows before the first child is
        // read and clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View first = videos.recyclerView.getChildAt(0);
        assertEquals("Setting up your first road bike", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.findViewById(R.id.container).performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("http://www.youtube.com/watch?v=vid001", watch.getDataString());
    }
}
