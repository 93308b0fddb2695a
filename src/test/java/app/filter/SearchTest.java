/*
 * Covers keyword and place search from the home screen, the search screen with its recent queries
 * and location picker, seller search with its map, and the current-location path when no fix is
 * available. Helpers start each screen with Robolectric. Screens started for a result, such as the
 * place autocomplete, are run by hand, and their result is handed back to the starting screen.
 * Recent queries and places are read from shared preferences, so one test seeds them directly. The
 * order of calls within a test matters, because each step reads the intent or dialog that the step
 * before it opened.
 */
package app.filter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.locale2.RecentSearchStore;
import app.search.SellerSearchFragment;

import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.activity.home.HomeActivity;
import com.garvetro.activity.search.SearchActivity;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.model.SearchLocation;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.tabs.TabLayout;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home search, the search screen with its location picker, and seller search. */
public class SearchTest extends FeedScreenTest {

    /** The country chosen is Australia, so the home search looks for places there. */
    private static void inAustralia() {
        // Writes the country code and the chosen flag in one commit, so both are stored before the
        // home screen is built.
        GarvetroApplication.getContext().getSharedPreferences("GarvetroAppPrefs", 0).edit()
                .putString("application.appLocale.CountryCode", "AU").putBoolean("application.hasUserChosen", true).commit();
        // Clearing the cached locale keeps an earlier value from standing in for the one just
        // written.
        GarvetroApplication.instance.appLocale = null;
    }

    /** In the place search that the screen started, types the text and picks the first place. */
    private static void pickPlace(Activity host, String typed) {
        // The host must just have started the place search; this takes that intent, and later
        // calls see the next one.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, started.intent).setup().get();
        ((EditText) places.findViewById(android.R.id.edit)).setText(typed);
        ListView list = places.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric does not return results between screens by itself, so the autocomplete's
        // result code and intent are handed back to the host here.
        shadowOf(host).receiveResult(started.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** The screen that the activity started, running. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds whatever class the intent names; T is unchecked, so a wrong expected type fails
        // only where the caller assigns the result.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private static SearchActivity openSearch(Intent intent) {
        // Adding an empty Bundle gives the intent an extras bundle even when nothing else was put
        // in it.
        return Robolectric.buildActivity(SearchActivity.class, intent.putExtras(new android.os.Bundle())).setup().get();
    }

    private static void search(SearchActivity screen, String text) {
        screen.searchBox.setText(text);
        // Sends the keyboard's search action, which is how a search is submitted here rather than
        // by a button.
        screen.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static Dialog openLocationPicker(SearchActivity screen) {
        screen.findViewById(R.id.locationpicker_launcher).performClick();
        // The picker is a dialog, so the latest dialog after the click is the picker.
        return ShadowDialog.getLatestDialog();
    }

    private static String label(SearchActivity screen) {
        return ((TextView) screen.findViewById(R.id.locationLabel)).getText().toString();
    }

    @Test
    public void homeSearchOpensTheFeedOfTheKeywordNearThePlaceAndResetClearsIt() throws Exception {
        inAustralia();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AutoCompleteTextView keyword = home.findViewById(R.id.edit_text_search);
        keyword.setText("road");
        // Waits for more than one entry so that index 1 exists before it is read.
        waitFor(() -> keyword.getAdapter().getCount() > 1);
        assertEquals("Road bikes", keyword.getAdapter().getItem(1).toString());
        home.findViewById(R.id.edit_text_search_location_bg).performClick();
        pickPlace(home, "bondi");
        Spinner radius = home.findViewById(R.id.location_radius_spinner);
        // Position 2 is set after the place; reset must bring it back to 0.
        radius.setSelection(2);
        assertEquals("Bondi Beach", ((TextView) home.findViewById(R.id.edit_text_search_location)).getText().toString());
        home.findViewById(R.id.btn_search).performClick();

        ShopActivity shop = follow(home);
        waitFor(() -> count(shop).equals("4 items"));
        // Of the ads matching "road", 4 lie within the chosen radius of Bondi Beach.
        assertEquals(List.of("Carbon road bike", "Gravel bike", "Old steel road bike", "Steel touring bike"), cards(shop));

        // Reset clears the keyword, the place and the radius on home; the shop that was already
        // opened is left as it is.
        home.findViewById(R.id.btn_reset).performClick();
        assertEquals("", keyword.getText().toString());
        assertEquals("", ((TextView) home.findViewById(R.id.edit_text_search_location)).getText().toString());
        assertEquals(0, radius.getSelectedItemPosition());
    }

    @Test
    public void searchScreenKeepsRecentQueriesAndPlacesAndSearchesNearThePickedPlace() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        SearchActivity screen = follow(shop);
        Dialog picker = openLocationPicker(screen);
        picker.findViewById(R.id.location_search_text).performClick();
        pickPlace(screen, "melb");
        ((Spinner) picker.findViewById(R.id.location_radius_spinner)).setSelection(2);
        picker.findViewById(R.id.btnSubmit).performClick();
        // Position 2 of the picker's radius reads as 10 miles in the label.
        assertEquals("Within 10mi of Melbourne", label(screen));

        search(screen, "road");
        GenericDetailActivity feed = follow(screen);
        waitFor(() -> count(feed).equals("1 item"));
        assertEquals(List.of("Aero road frame"), cards(feed));
        search(screen, "Road ");
        // Searching "Road " after "road" adds no second entry, so case and the trailing space make
        // it the same query.
        assertEquals(List.of("road"), RecentSearchStore.getRecentQueries(screen));

        // The next search screen lists the query; tapping it searches again.
        SearchActivity next = openSearch(new Intent());
        tapRow(next.findViewById(R.id.recyclerview), "road");
        // Tapping the recent query starts the feed with a BrowseViewModel extra whose query is the
        // tapped text.
        assertEquals("road", ((BrowseViewModel) shadowOf(next).getNextStartedActivity().getSerializableExtra("garvetro.browseViewModel")).query);

        // The place is a recent location; picking it and then clearing it leaves no location.
        Dialog again = openLocationPicker(next);
        tapRow(again.findViewById(R.id.recyclerview), "Melbourne");
        assertEquals("Melbourne", ((TextView) again.findViewById(R.id.location_search_text)).getText().toString());
        // A recent place brings back its radius as well as its name.
        assertEquals(2, ((Spinner) again.findViewById(R.id.location_radius_spinner)).getSelectedItemPosition());
        again.findViewById(R.id.btn_clear).performClick();
        again.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Choose a location", label(next));
        // Clear and then submit leave the screen with no location at all, not with an empty one.
        assertNull(next.getSearchLocation());
    }

    @Test
    public void sellerSearchListsTheMatchingSellersAndOneOpensItsFeed() throws Exception {
        SearchActivity screen = openSearch(new Intent());
        ((TabLayout) screen.findViewById(R.id.tabs)).c(1).a();
        screen.searchBox.setText("harb");
        // Seller suggestions also wait for the typing pause before they load.
        later(1000);
        waitFor(() -> screen.searchBox.getAdapter().getCount() == 1);
        assertEquals("Harbour Cycles", screen.searchBox.getAdapter().getItem(0).toString());

        search(screen, "bike");
        GenericDetailActivity results = follow(screen);
        // "bike" matches a single seller, and the count reads "seller" in the singular.
        waitFor(() -> count(results).equals("1 seller"));
        assertEquals(List.of("Ridge Line Bikes"), texts(results.findViewById(R.id.recyclerview), R.id.seller_name));

        results.findViewById(R.id.btn_view_map).performClick();
        SellerSearchFragment sellers = (SellerSearchFragment) results.currentFragment();
        // One marker, and the camera fitted to it.
        waitFor(() -> sellers.map != null && sellers.map.getMarkers().size() == 1
                && Math.abs(sellers.map.a().b.longitude - 144.96) < 1e-6);
        // Back on the list, tapping a seller opens a feed of that seller's 9 ads, so another
        // seller's ad must be missing.
        results.findViewById(R.id.btn_view_list).performClick();
        tapRow(results.findViewById(R.id.recyclerview), "Ridge Line Bikes");
        GenericDetailActivity feed = follow(results);
        waitFor(() -> count(feed).equals("9 items"));
        assertTrue(cards(feed).contains("Aero road frame"));
        assertFalse(cards(feed).contains("Carbon road bike"));

        // With a place, only the sellers within the radius are listed.
        SearchLocation sydney = new SearchLocation(new LatLng(-33.8688, 151.2093), 10000d, "Sydney", null);
        // The mode extra opens the screen in seller search, and the location keeps results within
        // 10000 metres of Sydney.
        SearchActivity near = openSearch(new Intent().putExtra("mode", "SELLER").putExtra("garvetro.searchLocation", sydney));
        search(near, "a");
        GenericDetailActivity nearby = follow(near);
        waitFor(() -> count(nearby).equals("2 sellers"));
        assertEquals(List.of("Anna's Garage", "Harbour Cycles"), texts(nearby.findViewById(R.id.recyclerview), R.id.seller_name));
    }

    @Test
    public void currentLocationAsksForThePermissionAndTellsThatThereIsNoFix() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.button_current_location).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The first click asks for coarse location, and this reads only the first permission
        // requested.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant is made on the application and the result is delivered by hand, as the system
        // would after the prompt.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Off and on again, now with the permission.
        home.findViewById(R.id.button_current_location).performClick();
        home.findViewById(R.id.button_current_location).performClick();
        // No location fix exists in the test, so the second click shows the location-disabled
        // dialog while the field still reads "Current location".
        dialogWith(home.getString(R.string.location_disabled));
        assertEquals("Current location", ((TextView) home.findViewById(R.id.edit_text_search_location)).getText().toString());

        SearchActivity screen = openSearch(new Intent());
        openLocationPicker(screen).findViewById(R.id.cell_current_location).performClick();
        // On the search screen the same missing fix is reported by a toast instead of a dialog.
        assertEquals(screen.getString(R.string.location_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentPlacesAreListedNewestFirst() {
        SearchLocation older = new SearchLocation(new LatLng(-37.8136, 144.9631), 10000d, "Melbourne", null);
        // The dates only need to order the two places: 1000 is older than 2000.
        older.setCreationDate(1000);
        SearchLocation newer = new SearchLocation(new LatLng(-27.4698, 153.0251), 10000d, "Brisbane", null);
        newer.setCreationDate(2000);
        // Saved older-first with the store's own Gson, so the list shown newest first shows that
        // the places are ordered by date and not by the order they were stored in.
        GarvetroApplication.getContext().getSharedPreferences("GarvetroRecents", 0).edit()
                .putString("RecentLocations", RecentSearchStore.createGson().toJson(List.of(older, newer))).commit();
        RecyclerView recents = openLocationPicker(openSearch(new Intent())).findViewById(R.id.recyclerview);
        waitFor(() -> recents.getChildCount() == 2);
        assertEquals(List.of("Brisbane", "Melbourne"), texts(recents, R.id.text1));
    }
}
