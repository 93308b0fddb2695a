/*
 * Checks the category overview screen opened from a home tile: its tab strip, one row per
 * sub-category holding that row's adverts, and where each control leads. The first test follows a
 * tab, a row's More button and an advert card. The second switches category through the action
 * bar's list navigation and expects the tabs and rows to be rebuilt. Each screen is built from the
 * intent captured from the one before it.
 */
package app.filter;

import android.content.Intent;
import android.view.View;

import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.activity.home.CategoryOverviewActivity;
import com.garvetro.activity.home.HomeActivity;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoryOverviewTest extends FeedScreenTest {

    @Test
    public void aHomeTileShowsTheCategoryRowsWithTheirAdvertsAndLeadsOn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapRow(home.findViewById(R.id.container), "BIKES");
        Intent overview = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryOverviewActivity.class.getName(), overview.getComponent().getClassName());

        CategoryOverviewActivity activity = Robolectric.buildActivity(CategoryOverviewActivity.class, overview).setup().get();
        View rows = activity.findViewById(R.id.recyclerview);
        // The tabs are looked up beside the row list, under the same parent view.
        View tabs = ((View) rows.getParent()).findViewById(R.id.toolbar);
        // Each sub-category row asks the catalogue for its own adverts.
        waitFor(() -> texts(rows, R.id.lblItemName).size() == 8);
        assertEquals(List.of("Newest", "On sale", "All", "Road bikes", "Mountain bikes"), texts(tabs, R.id.label));
        assertEquals(List.of("Road bikes", "Mountain bikes"), texts(rows, R.id.txt_title));
        assertEquals(List.of("Carbon road bike", "Aero road frame", "Gravel bike", "Old steel road bike", "Steel touring bike",
                "Trail mountain bike", "Hardtail mountain bike", "Enduro mountain bike"), texts(rows, R.id.lblItemName));

        tapRow(tabs, "On sale");
        // The "On sale" tab starts a browse screen, and the test reads its serialized view model
        // back from the intent instead of building that screen: the category slug with a sale
        // sort.
        BrowseViewModel onSale = (BrowseViewModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("garvetro.browseViewModel");
        assertEquals("bikes", onSale.taxonSlug);
        assertEquals("sale", onSale.sortBy);

        ((View) withText(rows, "Mountain bikes").getParent()).findViewById(R.id.btnMore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), more.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, more).setup().get();
        // "3 items" matches the three mountain bikes that the row showed.
        waitFor(() -> count(shop).equals("3 items"));
        assertEquals("Mountain bikes", shop.getSupportActionBar().f().toString());

        tapRow(rows, "Gravel bike");
        // Tapping a card adds a product detail fragment to this same activity rather than starting
        // a new one, and the test finds it by a tag that ends with the advert id.
        waitFor(() -> activity.getSupportFragmentManager().a("ProductDetailFragment_23") != null);
    }

    @Test
    public void aCategoryPickedInTheActionBarDropdownReplacesTheTabsAndRows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapRow(home.findViewById(R.id.container), "PARTS");
        CategoryOverviewActivity activity = Robolectric.buildActivity(CategoryOverviewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View rows = activity.findViewById(R.id.recyclerview);
        View tabs = ((View) rows.getParent()).findViewById(R.id.toolbar);
        // Seven adverts in total across the Wheels and Drivetrain rows of this category.
        waitFor(() -> texts(rows, R.id.lblItemName).size() == 7);
        assertEquals(List.of("Wheels", "Drivetrain"), texts(rows, R.id.txt_title));

        // Position 0 in the dropdown brings back the bikes tabs and rows, as the assertions below
        // check, and position 1 then restores the parts rows.
        activity.getActionBar().setSelectedNavigationItem(0);
        waitFor(() -> texts(rows, R.id.lblItemName).size() == 8);
        assertEquals(List.of("Newest", "On sale", "All", "Road bikes", "Mountain bikes"), texts(tabs, R.id.label));
        assertEquals(List.of("Road bikes", "Mountain bikes"), texts(rows, R.id.txt_title));

        activity.getActionBar().setSelectedNavigationItem(1);
        waitFor(() -> texts(rows, R.id.txt_title).equals(List.of("Wheels", "Drivetrain")));
    }
}
