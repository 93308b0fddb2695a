/*
 * Shows the item feed in a drawer layout and builds the feed's BrowseViewModel from whatever
 * launched the screen. A link whose first path segment is "s" is decoded into taxon, brand, query,
 * sort, price range, option value ids, product ids and genders. An intent with a "query" extra
 * yields a search-only model marked isFromSearch. Otherwise the fragment gets only the arguments
 * copied from the intent. Up navigation goes to HomeActivity and builds a new task stack when
 * navigateUpTo returns false for a VIEW intent.
 */
package com.garvetro.activity.browse;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import app.base.BaseActivity;
import app.base.DrawerActivity;
import app.filter.BrowseViewModel;
import app.filter.ItemFeedFragment;
import app.filter.ParseIntFunction;
import app.filter.ParseIntFunctionCopy;
import app.ui.widget.fab.CommonUtils;

import com.ixdanor.R;
import com.garvetro.activity.home.HomeActivity;

import java.util.ArrayList;

public class ShopActivity extends DrawerActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        setupDrawer();

        // The feed is built only when the container is empty, so a recreated activity keeps its
        // restored fragment and does not decode the link again.
        if(getSupportFragmentManager().a(containerId()) == null) {

            ItemFeedFragment itemFeedFragment = new ItemFeedFragment();
            Bundle bundle = BaseActivity.argumentsFrom(getIntent());

            Uri data = getIntent().getData();

            if (data != null && data.getPathSegments().size() > 0 && data.getPathSegments().get(0).equals("s")) {
                if (savedInstanceState == null) {
                    handleIntent(getIntent());
                }

                Intent intent =  getIntent();
                Uri uri = intent.getData();

                BrowseViewModel browseViewModel = new BrowseViewModel();

                // Path segments after "s" give the taxon and then one brand. /s/shoes/acme sets
                // taxonSlug "shoes" and brand "acme", while /s/shoes/- sets only the taxon,
                // because "-" is skipped.
                if (uri.getPathSegments().size() > 1) {
                    browseViewModel.taxonSlug = uri.getPathSegments().get(1);

                    if (uri.getPathSegments().size() > 2) {
                        String str = uri.getPathSegments().get(2);
                        if (! "-".equals(str)) {
                            browseViewModel.brandSlugs.add(str);
                        }
                    }
                }

                String temp;

                temp = uri.getQueryParameter("query");
                if (temp != null) {
                    browseViewModel.setQuery(temp);
                }

                temp = uri.getQueryParameter("sort-by");
                if(temp != null) {
                    browseViewModel.sortBy = temp;
                }

                // All the numeric fields share one try block. A price that fails to parse, such as
                // min-price=abc, skips every later field in the block, while fields already set
                // keep their values.
                try {
                    temp = uri.getQueryParameter("min-price");
                    if (temp != null) {
                        browseViewModel.minPrice = Double.parseDouble(temp);
                    }

                    temp = uri.getQueryParameter("max-price");
                    if (temp != null) {
                        browseViewModel.maxPrice = Double.parseDouble(temp);
                    }

                    temp = uri.getQueryParameter("option-value-ids");
                    if (temp != null) {
                        //there might be one or more ids separated by - or ,
                        String [] arr = temp.split(temp.contains("-") ? "-" : ",");

                        // With the split above, "-" wins whenever it appears: "3-7-9" and "3,7,9"
                        // both give three parts, but "3,7-9" splits only on "-" and gives "3,7"
                        // and "9".
                        ArrayList<Integer> intList = CommonUtils.mapArray(arr, new ParseIntFunction(this));

                        browseViewModel.optionValueIds.addAll(intList);
                    }

                    temp = uri.getQueryParameter("product-ids");
                    if (temp != null) {
                        //there might be one or more ids separated by - or ,
                        String [] arr = temp.split(temp.contains("-") ? "-" : ",");

                        ArrayList<Integer> intList = CommonUtils.mapArray(arr, new ParseIntFunctionCopy(this));

                        browseViewModel.productDbIds.addAll(intList);
                    }


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }





                temp = uri.getQueryParameter("genders");
                if(temp != null) {
                    //there might be one or more values separated by - or ,
                    String [] arr = temp.split(temp.contains("-") ? "-" : ",");
                    // Gender values are split the same way but kept as strings, with no parsing.
                    browseViewModel.genders.addAll(CommonUtils.toArrayList(java.util.Arrays.asList(arr)));

                }
                // The model reaches ItemFeedFragment through the argument bundle under this key,
                // so BrowseViewModel has to be Serializable for this call to compile.
                bundle.putSerializable("garvetro.browseViewModel", browseViewModel);


            } else if (getIntent().hasExtra("query")) {
                // A plain search query skips link decoding, and the extra boolean marks the
                // arguments as coming from a search.
                BrowseViewModel browseViewModel = new BrowseViewModel();
                browseViewModel.setQuery(getIntent().getStringExtra("query"));
                bundle.putSerializable("garvetro.browseViewModel", browseViewModel);
                bundle.putBoolean("isFromSearch", true);
                itemFeedFragment.setArguments(bundle);
            }

            // This call runs on every path, so the fragment keeps the bundle set here.
            itemFeedFragment.setArguments(bundle);
            super.addFragment(0, itemFeedFragment, "ItemFeedFragment");

        }

    }

    @Override
    public void navigateUp() {
        Intent upIntent = new Intent(this, HomeActivity.class);
        if (!super.navigateUpTo(upIntent) && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities();
            return;
        }

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the root menu, then calls the base class, and reports the menu as shown.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_root, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }


}
