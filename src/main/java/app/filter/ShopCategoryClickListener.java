/*
 * Click handler for a category entry in the category browser. It builds a BrowseViewModel for the
 * category and opens ShopActivity with the model and an interim title as extras.
 */
package app.filter;

import android.content.Intent;
import android.view.View;

import app.util.FormatUtils;

import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.appsapi.mobile.SubCategory;

public class ShopCategoryClickListener implements View.OnClickListener {
    public final CategoryBrowseFragment.TabAdapter owner;
    public final SubCategory category;

    public ShopCategoryClickListener(CategoryBrowseFragment.TabAdapter owner, SubCategory category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.fragment.getActivity(), ShopActivity.class);
        BrowseViewModel model;

        // Tab sub-categories supply their own model and prefer their tab title, falling back to
        // the category title when the tab title is empty. Any other category gets a new model
        // filtered only by its slug.
        if (category instanceof CategoryBrowseFragment.TabSubCategory) {
            model = ((CategoryBrowseFragment.TabSubCategory) category).toBrowseViewModel();
            intent.putExtra("interimTitle",
                    FormatUtils.firstNonEmpty(((CategoryBrowseFragment.TabSubCategory) category).tabTitle, ((CategoryBrowseFragment.TabSubCategory) category).getTitle()));
        } else {
            model = new BrowseViewModel();
            model.taxonSlug = category.getSlug();
            intent.putExtra("interimTitle", category.getTitle());
        }

        // The model travels as a Serializable extra under this key.
        intent.putExtra("garvetro.browseViewModel", model);
        owner.fragment.startActivity(intent);
    }
}
