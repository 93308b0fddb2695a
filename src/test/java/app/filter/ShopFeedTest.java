/*
 * Checks the shop feed: paging to all 24 ads, sorting, switching between list, grid and map,
 * pull-to-refresh, and opening a shop link. It also checks a feed near a place, a seller's own
 * feed under its header, and a seller that does not exist. Each test builds its activity from an
 * intent, or from a view model placed as the "garvetro.browseViewModel" extra, waits on the card
 * count, and then reads cards, map markers or header texts. The sort popup and pull-down are
 * driven with Robolectric shadows and raw touch events.
 */
package app.filter;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.model.SearchLocation;
import com.google.android.gms.maps.model.LatLng;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopFeedTest extends FeedScreenTest {

    private static ItemFeedFragment feedOf(ShopActivity shop) {
        return (ItemFeedFragment) shop.getSupportFragmentManager().a("ItemFeedFragment");
    }

    private static void sortBy(ShopActivity shop, int item) {
        // The sort button opens a popup, and the item is chosen by calling its listener with the
        // menu item found by id, just as a tap would.
        shop.findViewById(R.id.txt_sort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static void pullDown(SwipeRefreshLayout swipe) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {20, 200, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events share one timestamp and x=50; the drag goes from y=20 to y=400,
            // which is far enough to start a refresh, as the assertion after the pull checks.
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0));
        }
    }

    @Test
    public void theFeedPagesSortsRefreshesAndShowsEachViewMode() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // The loading cell at the end of the first page of 20 asks for the second.
        waitFor(() -> cards(shop).size() == 24);
        assertEquals("24 items", count(shop));
        assertEquals("Carbon road bike", cards(shop).get(0));

        sortBy(shop, R.id.sort_cheapest);
        // After sorting, the feed reloads both pages, so the wait holds until all 24 cards are
        // back and the cheapest is first.
        waitFor(() -> cards(shop).size() == 24 && cards(shop).get(0).equals("Rear light"));
        assertEquals("Enduro mountain bike", cards(shop).get(23));

        ItemFeedFragment feed = feedOf(shop);
        shop.findViewById(R.id.btn_view_grid).performClick();
        // In grid mode the adapter's view type is the grid layout id, and the number of cards is
        // unchanged.
        assertEquals(R.layout.grid_item_feed, feed.recyclerView.getAdapter().getItemViewType(0));
        assertEquals(24, cards(shop).size());

        shop.findViewById(R.id.btn_view_map).performClick();
        // The map shows one marker per ad, and its first marker follows the same cheapest-first
        // order as the cards.
        waitFor(() -> feed.map != null && feed.map.getMarkers().size() == 24);
        assertEquals("Rear light", feed.map.getMarkers().get(0).title);

        shop.findViewById(R.id.btn_view_grid).performClick();
        waitFor(() -> cards(shop).size() == 24);
        SwipeRefreshLayout swipe = shop.findViewById(R.id.swipe_refresh);
        // This keeps the current response, so a refresh is proved by a new object replacing it,
        // compared by reference.
        BrowseCatalogueResponse shown = feed.browseResponse;
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing() && feed.browseResponse != shown && cards(shop).size() == 24);
    }

    @Test
    public void aShopLinkIsParsedIntoTheFilterAndNamesTheCategory() {
        // The path carries a category and a brand, and the query sets the sort and a minimum
        // price.
        Uri link = Uri.parse("http://127.0.0.1:18480/s/road-bikes/velo?sort-by=most_expensive&min-price=500");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        waitFor(() -> count(shop).equals("2 items"));
        // Road bikes by Velo from 500 up leave 2 ads, most expensive first.
        assertEquals(List.of("Carbon road bike", "Aero road frame"), cards(shop));
        assertEquals("Road bikes", shop.getSupportActionBar().f().toString());
        // The Refine label carries a count of 2 for this link.
        assertEquals("Refine (2)", texts(shop.findViewById(R.id.txt_refine), 0).get(0));
    }

    @Test
    public void aPlaceAndRadiusKeepTheFeedNearAndOfferTheNearestFirst() {
        BrowseViewModel nearMelbourne = new BrowseViewModel();
        nearMelbourne.setLocation(new SearchLocation(new LatLng(-37.9, 145.0), SearchLocation.milesToMetres(25), "Melbourne", ""));
        Intent intent = new Intent().putExtra("garvetro.browseViewModel", nearMelbourne);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        waitFor(() -> count(shop).equals("9 items"));
        // The set removes repeated store names, so the single entry shows that every card belongs
        // to one seller.
        assertEquals(List.of("Ridge Line Bikes"), new ArrayList<>(new java.util.HashSet<>(texts(shop.findViewById(R.id.recyclerview), R.id.card_item_store))));

        shop.findViewById(R.id.txt_sort).performClick();
        // With a place set, the nearest-first sort is offered.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.sort_nearest).isVisible());
        // Once a seller is set, the same menu hides the nearest-first sort.
        feedOf(shop).viewModel.setSeller(new com.garvetro.appsapi.mobile.Seller());
        shop.findViewById(R.id.txt_sort).performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.sort_nearest).isVisible());
    }

    @Test
    public void aSellersFeedShowsOnlyTheirAdvertsUnderTheirHeader() {
        Intent intent = GenericDetailActivity.createIntent(RuntimeEnvironment.getApplication(), ItemFeedFragment.class, "ItemFeedFragment", "Ridge Line Bikes");
        BrowseViewModel seller = new BrowseViewModel();
        // Seller id 8 is loaded when the screen starts; the extra lets it open without a login.
        seller.setLoadingSeller(8L);
        intent.putExtra("garvetro.browseViewModel", seller).putExtra("GenericDetailActivity.AllowNotLoggedIn", true);
        GenericDetailActivity activity = Robolectric.buildActivity(GenericDetailActivity.class, intent).setup().get();
        waitFor(() -> count(activity).equals("9 items") && withText(activity.findViewById(R.id.sellerName), "Ridge Line Bikes") != null);
        // The header's first three texts are the name, the kind of shop and the place.
        assertEquals(List.of("Ridge Line Bikes", "Bike shop", "Melbourne, VIC"), texts(activity.findViewById(R.id.cell_header_seller_info), 0).subList(0, 3));
        assertEquals(9, texts(activity.findViewById(R.id.recyclerview), R.id.card_item_store).stream().filter("Ridge Line Bikes"::equals).count());

        // On the map the seller has one marker, however often the content is laid out again.
        ItemFeedFragment feed = (ItemFeedFragment) activity.getSupportFragmentManager().a("ItemFeedFragment");
        activity.findViewById(R.id.btn_view_map).performClick();
        waitFor(() -> feed.map != null && !feed.map.getMarkers().isEmpty());
        feed.updateContent();
        feed.updateContent();
        // Laying out the content twice more still leaves one marker, so markers are replaced
        // rather than added again.
        assertEquals(1, feed.map.getMarkers().size());
        assertEquals("Ridge Line Bikes", feed.map.getMarkers().get(0).title);
    }

    @Test
    public void anUnknownSellerSaysSoAndHasNoAdverts() {
        Intent intent = GenericDetailActivity.createIntent(RuntimeEnvironment.getApplication(), ItemFeedFragment.class, "ItemFeedFragment", "?");
        BrowseViewModel seller = new BrowseViewModel();
        // No seller has id 99, so loading fails with the server error toast and an empty feed.
        seller.setLoadingSeller(99L);
        intent.putExtra("garvetro.browseViewModel", seller).putExtra("GenericDetailActivity.AllowNotLoggedIn", true);
        GenericDetailActivity activity = Robolectric.buildActivity(GenericDetailActivity.class, intent).setup().get();
        waitFor(() -> count(activity).equals("0 items"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.request_fail_server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), cards(activity));
    }
}
