/*
 * Exercises the blog screens under Robolectric against the local test server. The list loads pages
 * of posts, is narrowed by text or by category in the filter dialog, and is re-sorted from a popup
 * menu. It also shares a post, opens a post in a web page, and is reached from a blog link.
 * Helpers open the list and wait for its first answer, read card titles from the laid-out rows and
 * find a card by its title. Each reload counts as over once pendingRequest is null again.
 */
package com.garvetro.activity.blog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.WebFragment;
import app.blog.browse.BlogFilterDialog;
import app.blog.browse.BlogListFragment;

import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.home.DeeplinkActivity;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlogActivityTest extends ServerTest {

    static BlogListFragment openBlog() {
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
        BlogListFragment blog = (BlogListFragment) activity.getSupportFragmentManager().a("BlogFragment");
        // The list is ready once a response exists and no request is still pending.
        waitFor(() -> blog.blogResponse != null && blog.pendingRequest == null);
        return blog;
    }

    /** The titles of the cards on the list. */
    static List<String> titles(BlogListFragment blog) {
        // Idling runs pending layout, so the RecyclerView's children match the latest response.
        // Only laid-out rows are read, and rows without a title view are skipped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < blog.recyclerView.getChildCount(); i++) {
            TextView title = blog.recyclerView.getChildAt(i).findViewById(R.id.lbl_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static View card(BlogListFragment blog, String title) {
        // Returns the first laid-out card whose title matches exactly.
        for (int i = 0; i < blog.recyclerView.getChildCount(); i++) {
            TextView text = blog.recyclerView.getChildAt(i).findViewById(R.id.lbl_title);
            if (text != null && text.getText().toString().equals(title)) {
                return blog.recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title);
    }

    static BlogFilterDialog openFilter(BlogListFragment blog) {
        blog.getView().findViewById(R.id.txt_refine).performClick();
        // The filter is a dialog fragment, and idling lets its transaction complete before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (BlogFilterDialog) blog.getActivity().getSupportFragmentManager().a("FilterDialog");
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void blogListsThePostsLoadsTheNextPageFiltersAndOpensAPost() throws Exception {
        BlogListFragment blog = openBlog();
        // Twenty-four posts, with page 2 as the last request, means a second page was loaded after
        // the first.
        waitFor(() -> blog.blogResponse.getBlogs().size() == 24);
        assertEquals(2, (int) blog.lastRequest.getPage());
        List<String> titles = titles(blog);
        assertEquals(24, titles.size());
        assertEquals("Packing a bike for travel", titles.get(0));

        BlogFilterDialog filter = openFilter(blog);
        ((EditText) filter.getView().findViewById(R.id.edit_text)).setText("helmet");
        filter.getView().findViewById(R.id.btn_apply).performClick();
        // Applying the filter replaces the list with the matching posts.
        waitFor(() -> blog.pendingRequest == null && blog.blogResponse != null);
        assertEquals(List.of("Three commuter helmets compared"), titles(blog));

        card(blog, "Three commuter helmets compared").performClick();
        Intent post = shadowOf(blog.getActivity()).getNextStartedActivity();
        GenericDetailActivity page = Robolectric.buildActivity(GenericDetailActivity.class, post).setup().get();
        WebFragment web = (WebFragment) page.getSupportFragmentManager().a("WebFragment");
        // The post page shows the post in a web view. The shadow records the view's last URL,
        // which the test fetches to check that the server serves that post.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18480/blog/three-commuter-helmets-compared", url);
        assertTrue(fetch(url).contains("<h1>Three commuter helmets compared</h1>"));
    }

    @Test
    public void categoryTapSortShareAndTheBlogLink() {
        BlogListFragment blog = openBlog();
        BlogFilterDialog filter = openFilter(blog);
        RecyclerView categories = filter.getView().findViewById(R.id.recyclerview);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // There are four category rows, and the fourth one is the events category.
        assertEquals(4, categories.getChildCount());
        categories.getChildAt(3).performClick();
        waitFor(() -> blog.pendingRequest == null && blog.blogResponse != null);
        assertEquals("events", blog.lastRequest.getSlug());
        List<String> events = titles(blog);
        assertEquals(6, events.size());
        assertTrue(events.contains("Hill climb weekend"));

        blog.getView().findViewById(R.id.txt_sort).performClick();
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // The sort popup's listener is called directly with the oldest-first item, as a tap on
        // that item would.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().findItem(R.id.sort_oldest));
        waitFor(() -> blog.pendingRequest == null && blog.blogResponse != null);
        List<String> oldest = titles(blog);
        // Reversed, the oldest-first list equals the list before sorting, so that list was newest
        // first.
        Collections.reverse(oldest);
        assertEquals(events, oldest);

        card(blog, oldest.get(0)).findViewById(R.id.share_icon).performClick();
        Intent chooser = shadowOf(blog.getActivity()).getNextStartedActivity();
        // Sharing starts a chooser that wraps the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://127.0.0.1:18480/blog/"));

        // A view intent for the blog link, sent to the deeplink screen, must start the blog list.
        DeeplinkActivity link = Robolectric.buildActivity(DeeplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18480/blog"))).setup().get();
        assertEquals(BlogActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }
}
