/*
 * Drives the shop feed's Refine dialog and checks that choosing brands, a price range, a search
 * suggestion, a category and a seller changes the result count shown on the dialog's apply button,
 * and then the feed once applied. Each test builds a new ShopActivity and opens Refine only after
 * the first cards appear. It then opens sub-dialogs whose apply buttons write back into the same
 * filter view. Reset brings the full count of 24 back, and cancelling a filter that a search
 * opened finishes the shop.
 */
package app.filter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetro.activity.browse.ShopActivity;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RefineTest extends FeedScreenTest {

    /** Opens Refine once the feed shows its first answer, and waits for the result count. */
    private static View openRefine(ShopActivity shop, String count) {
        waitFor(() -> !cards(shop).isEmpty());
        shop.findViewById(R.id.txt_refine).performClick();
        return dialogWith(count);
    }

    /** Types into the price range dialog's fields and presses OK. */
    private static void priceRange(View filter, String min, String max) {
        tapRow(filter, "Price");
        dialogWith("Price range");
        // Taken only after "Price range" has shown, so the latest dialog is the range dialog and
        // not the Refine dialog beneath it.
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) range.findViewById(R.id.rangeMin)).setText(min);
        ((TextView) range.findViewById(R.id.rangeMax)).setText(max);
        // An empty string leaves that end of the range open; see the last price test for how the
        // dialog fills it.
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void refiningByABrandAndAPriceRangeNarrowsTheFeedAndItsCount() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        View filter = openRefine(shop, "Show 24 Ads");

        tapRow(filter, "Brands");
        View brands = dialogWith("Velo (3)");
        tapRow(brands, "Velo (3)");
        brands.findViewById(R.id.btn_apply).performClick();
        // Velo holds 3 of the 24 ads, so choosing it alone drops the count from 24 to 3.
        waitForText(filter, "Show 3 Ads");

        priceRange(filter, "500", "2000");
        // Of Velo's 3 ads only one costs between 500 and 2000, and a count of 1 reads "Ad", not
        // "Ads".
        waitForText(filter, "Show 1 Ad");
        filter.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> count(shop).equals("1 item"));
        assertEquals(List.of("Aero road frame"), cards(shop));
    }

    @Test
    public void aSuggestionTheCategoryTreeAndTheSellerPickerEditTheFilterAndResetClearsIt() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        View filter = openRefine(shop, "Show 24 Ads");
        FilterDialog dialog = (FilterDialog) shop.getSupportFragmentManager().a("FilterDialog");

        // Suggestions come from the categories, brands and adverts that hold the keyword.
        dialog.searchEditText.setText("carb");
        // Waiting for exactly 5 entries keeps the loop below from reading past the adapter's end.
        waitFor(() -> dialog.searchEditText.getAdapter().getCount() == 5);
        List<String> suggestions = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            suggestions.add(dialog.searchEditText.getAdapter().getItem(i).toString());
        }
        assertEquals(List.of("carb", "Road bikes", "Wheels", "Velo", "Rimline"), suggestions);
        ListView list = new ListView(shop);
        list.setAdapter(dialog.searchEditText.getAdapter());
        // Calls the listener directly on a throwaway ListView over the same adapter; position 1 is
        // "Road bikes", so the category replaces the keyword, which is why the query must end up
        // null and the slug set.
        dialog.searchEditText.getOnItemClickListener().onItemClick(list, null, 1, 1);
        waitForText(filter, "Show 5 Ads");
        assertEquals("road-bikes", dialog.viewModel.taxonSlug);
        assertNull(dialog.viewModel.query);

        tapRow(filter, "Categories");
        View tree = dialogWith("Mountain bikes (3)");
        tapRow(tree, "Mountain bikes (3)");
        tree.findViewById(R.id.btn_apply).performClick();
        waitForText(filter, "Show 3 Ads");

        tapRow(filter, "Seller");
        View sellers = dialogWith("Seller");
        ((TextView) sellers.findViewById(R.id.text_search)).setText("ridge");
        // The seller search starts only after a pause in typing, so time is moved on by 1000
        // before waiting for the match.
        later(1000);
        waitForText(sellers, "Ridge Line Bikes");
        ListView found = sellers.findViewById(android.R.id.list);
        // Id 8 goes with the first row; ShopFeedTest loads Ridge Line Bikes' feed with the same
        // id.
        found.performItemClick(found.getChildAt(0), 0, 8);
        sellers.findViewById(R.id.btn_apply).performClick();
        // Of the 3 mountain bikes, 2 belong to Ridge Line Bikes.
        waitForText(filter, "Show 2 Ads");

        filter.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> count(shop).equals("2 items"));
        assertEquals(List.of("Hardtail mountain bike", "Enduro mountain bike"), cards(shop));
        assertEquals("Ridge Line Bikes", texts(shop.findViewById(R.id.sellerName), 0).get(0));

        View again = openRefine(shop, "Show 2 Ads");
        // Reset clears category and seller together, so the count goes back to 24 and the seller
        // header is hidden after apply.
        again.findViewById(R.id.btn_reset).performClick();
        waitForText(again, "Show 24 Ads");
        again.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> count(shop).equals("24 items"));
        assertEquals(View.GONE, shop.findViewById(R.id.cell_header_seller_info).getVisibility());
    }

    @Test
    public void theSellerPickerClosedBeforeItsSearchStartsLeavesTheFilterAsItWas() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        View filter = openRefine(shop, "Show 24 Ads");
        tapRow(filter, "Seller");
        View sellers = dialogWith("Seller");
        ((TextView) sellers.findViewById(R.id.text_search)).setText("ridge");
        // Apply is pressed before the 1000 pause has passed, so no seller is found or chosen and
        // the count stays at 24.
        sellers.findViewById(R.id.btn_apply).performClick();
        later(1000);
        waitForText(filter, "Show 24 Ads");
    }

    @Test
    public void aPriceWithOneEndTypedRunsToTheOtherEndOfTheResults() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        View filter = openRefine(shop, "Show 24 Ads");
        priceRange(filter, "1000", "");
        // With only the lower end typed, the range runs up to the highest price in the results,
        // $3,200, which leaves 7 ads.
        waitForText(filter, "$1,000 to $3,200");
        waitForText(filter, "Show 7 Ads");

        priceRange(filter, "", "");
        // With both ends empty the label shows the full span of prices, $35 to $3,200, and every
        // ad counts again.
        waitForText(filter, "Any ($35 to $3,200)");
        waitForText(filter, "Show 24 Ads");
    }

    @Test
    public void cancellingTheFilterThatASearchOpenedLeavesTheFeed() {
        // A query extra makes the shop open straight into the filter, with the keyword in its
        // search box and the 5 ads that match it.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("query", "jersey")).setup().get();
        View filter = dialogWith("Show 5 Ads");
        assertEquals("jersey", ((TextView) filter.findViewById(R.id.edit_text_search)).getText().toString());
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling this filter finishes the shop rather than leaving it on the unfiltered feed.
        waitFor(shop::isFinishing);
    }
}
