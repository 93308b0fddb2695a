/*
 * Shows one category as a vertical list of subcategory rows, each with a horizontal strip of
 * product adverts, under a horizontal tab strip of sort tabs and child subcategories. The category
 * and the full category list arrive as JSON strings in the arguments Bundle built by newInstance
 * and are parsed in onCreate. onResume fills an action bar dropdown with every category, selects
 * the current one and calls updateAdapters, which creates both adapters the first time and reloads
 * them afterwards. A row whose subcategory has no adverts yet starts a catalogue request by slug;
 * on success the adverts are stored on that subcategory and updateAdapters runs again. Each row's
 * horizontal scroll value is saved by slug hashCode when the row is recycled and handed back on
 * bind.
 */
package app.filter;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment2;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.ui.widget.ColorArrayAdapter;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.CategoriesResponse;
import com.garvetro.appsapi.mobile.Category;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.SubCategory;
import com.garvetro.network.IonHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shown category, the full category list, both lists and the saved per-slug scroll
 * values; category must be non-null before updateAdapters builds anything, since every adapter
 * reads its children.
 */
public class CategoryBrowseFragment extends BaseFragment2 {
    public boolean hasCustomActionBar() {
        return true;
    }

    public boolean showsActionBarTitle() {
        return false;
    }

    public void refreshActionBar() {
        if (getBaseActivity() != null) getBaseActivity().updateActionBar(this, false);
    }

    /**
     * Builds each adapter once and afterwards reloads it in place, so both lists keep their
     * adapters across dropdown picks and advert arrivals; returns early while no category was
     * parsed from the arguments.
     */
    private void updateAdapters() {
        if (category == null) return;

        // Only a SubCategoryAdapter is ever set on this list, so the cast holds.
        if (this.categoryRecycler.getAdapter() != null) {
            ((SubCategoryAdapter) categoryRecycler.getAdapter()).reload();
        } else {
            categoryRecycler.setAdapter(new SubCategoryAdapter());
        }

        if (this.toolbarRecycler.getAdapter() != null) {
            ((TabAdapter) toolbarRecycler.getAdapter()).reload();
        } else {
            toolbarRecycler.setAdapter(new TabAdapter());
        }
    }

    private RecyclerView categoryRecycler;
    private RecyclerView toolbarRecycler;

    /**
     * Keyed by slug hashCode, the same value SubCategoryAdapter uses as item id;
     * SparseIntArray.get returns 0 for a missing key, so a row never recycled is bound with 0.
     */
    private SparseIntArray scrollPositions = new SparseIntArray();

    /**
     * Replaced by the dropdown listener in onResume when a different slug is picked.
     */
    Category category;
    CategoriesResponse categoriesResponse;

    /**
     * Created in onCreateView and nulled in onDestroyView; every row's horizontal list is given
     * this same object through setRecycledViewPool.
     */
    private RecyclerView.s sharedViewPool;

    /**
     * Stands for a sort tab over the parent category: its slug is the parent's slug, tabKey holds
     * "latest", "sale" or stays null for the All tab, and tabTitle holds the parent title.
     */
    static class TabSubCategory extends SubCategory {
        String tabKey;
        String tabTitle;

        /**
         * Copies the slug into taxonSlug and tabKey into sortBy; for the All tab sortBy is left
         * null.
         */
        BrowseViewModel toBrowseViewModel() {
            BrowseViewModel browseViewModel = new BrowseViewModel();
            browseViewModel.taxonSlug = TabSubCategory.this.getSlug();
            browseViewModel.sortBy = tabKey;

            return browseViewModel;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either key may be absent, since newInstance skips null inputs, and the matching field
        // then stays null.
        String serializedCategory = getArguments().getString("category");
        String serializedCategoriesResponse = getArguments().getString("categoriesResponse");

        // Mirrors the Gson serialization in newInstance, so the parsed objects are fresh copies
        // rather than the caller's instances.
        Gson gson = new Gson();
        if (serializedCategory != null) {
            category = gson.fromJson(serializedCategory, Category.class);
        }

        if (serializedCategoriesResponse != null) {
            categoriesResponse = gson.fromJson(serializedCategoriesResponse, CategoriesResponse.class);
        }
    }

    /**
     * Tab strip: three sort tabs over the whole category followed by each child subcategory.
     */
    class TabAdapter extends BaseListAdapter {
        final CategoryBrowseFragment fragment = CategoryBrowseFragment.this;
        ArrayList<SubCategory> tabs;

        TabAdapter() {
            setHasStableIds(true);
            reload();
        }

        @Override
        public List<SubCategory> getItemList() {
            return tabs;
        }

        /**
         * Builds a new list and swaps it in before notifyDataSetChanged. With children [a, b] the
         * result is Newest, Sale, All, a, b: five tabs.
         */
        public void reload() {
            ArrayList<SubCategory> tabs = new ArrayList<>();

            // A category without children gets no tabs at all, not even the three sort tabs.
            if (!FormatUtils.isEmpty(category.getChildren())) {

                // Sort by newest
                TabSubCategory tabSubCategory = new TabSubCategory();
                tabSubCategory.setTitle(getString(R.string.netflix_tab_hardcoded_newest));
                tabSubCategory.setSlug(category.getSlug());
                tabSubCategory.tabKey = "latest";
                tabSubCategory.tabTitle = category.getTitle();
                tabs.add(tabSubCategory);

                // Sort by on sale
                tabSubCategory = new TabSubCategory();
                tabSubCategory.setTitle(getString(R.string.netflix_tab_hardcoded_sale));
                tabSubCategory.setSlug(category.getSlug());
                tabSubCategory.tabKey = "sale";
                tabSubCategory.tabTitle = category.getTitle();
                tabs.add(tabSubCategory);

                // All
                tabSubCategory = new TabSubCategory();
                tabSubCategory.setTitle(getString(R.string.netflix_tab_hardcoded_all));
                tabSubCategory.setSlug(category.getSlug());
                tabSubCategory.tabTitle = category.getTitle();
                tabs.add(tabSubCategory);

                // Children follow the sort tabs, so whenever tabs exist positions 0 to 2 are the
                // sort tabs.
                tabs.addAll(category.getChildren());

            }

            this.tabs = tabs;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the slug's hashCode, matching the key used for scrollPositions. The
            // sort tabs share one slug, so they take ids below the int range instead.
            SubCategory item = (SubCategory) getItem(position);
            // Position 0 gives -2147483649 and position 2 gives -2147483651, both below any int a
            // slug hashCode can return.
            if (item instanceof TabSubCategory) return Integer.MIN_VALUE - 1L - position;
            return item.getSlug().hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            // A single cell layout, and its layout id doubles as the view type.
            return R.layout.cell_horizontal_subcategory;
        }

        @Override
        public RecyclerView.a0 onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type, being a layout id, is passed to ListViewHolder just as
            // SubCategoryViewHolder passes its own layout id.
            return new ListViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.a0 holder, int position) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;

            final SubCategory subCategory = (SubCategory) getItem(position);

            c.b.b_2 helper = listViewHolder.getHelper();
            helper.c(R.id.label);
            helper.a((CharSequence) subCategory.getTitle());

            // A new listener on every bind, so a reused cell acts on the subcategory it now shows.
            holder.itemView.setOnClickListener(new ShopCategoryClickListener(this, subCategory));
        }
    }

    /**
     * One row per child of the current category, with ids from the slug hashCode.
     */
    private class SubCategoryAdapter extends BaseListAdapter {
        ArrayList<SubCategory> subCategories;

        /**
         * Fills its list the same way reload does, from the category's current children.
         */
        SubCategoryAdapter() {
            setHasStableIds(true);

            ArrayList<SubCategory> subCategories = new ArrayList<>();
            subCategories.addAll(category.getChildren());
            this.subCategories = subCategories;
            notifyDataSetChanged();
        }

        @Override
        public List<SubCategory> getItemList() {
            return subCategories;
        }

        /**
         * Takes a fresh copy of the children on each call, so adverts stored on them by
         * loadAdverts show up on the next bind.
         */
        public void reload() {
            ArrayList<SubCategory> subCategories = new ArrayList<>();
            subCategories.addAll(category.getChildren());
            this.subCategories = subCategories;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // This id equals the scrollPositions key, so two slugs with the same hashCode share
            // both an id and a saved scroll value.
            return ((SubCategory)getItem(position)).getSlug().hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.cell_sub_category;
        }

        @Override
        public RecyclerView.a0 onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubCategoryViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.a0 holder, int position) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;

            SubCategory subCategory = (SubCategory) getItem(position);

            if (listViewHolder instanceof SubCategoryViewHolder) {
                SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) listViewHolder;
                // Stored on the holder so the More button and the recycle listener act on the row
                // that is bound now.
                subCategoryViewHolder.subCategory = subCategory;

                subCategoryViewHolder.titleView.setText(subCategory.getTitle());

                // Fetches only while the subcategory has no adverts and hasLoadedAdverts returns
                // false for its slug; loadAdverts checks the adverts again itself.
                if (subCategory.getAdverts() == null && !hasLoadedAdverts(CategoryBrowseFragment.this, subCategory.getSlug())) {
                    loadAdverts(subCategory);
                }

                // A row keeps its ProductAdapter across rebinds; setCategory swaps the data in
                // place.
                if (subCategoryViewHolder.horizontalRecycler.getAdapter() == null) {
                    subCategoryViewHolder.horizontalRecycler.setAdapter(new ProductAdapter(subCategory));
                } else {
                    ((ProductAdapter) subCategoryViewHolder.horizontalRecycler.getAdapter()).setCategory(subCategory);
                }

                // A slug never saved reads as 0, so the row is bound with 0; a row recycled with
                // saved value 4 is bound with 4 on its next bind.
                int restoreScrollPosition = scrollPositions.get(subCategory.getSlug().hashCode());
                if (restoreScrollPosition > 0) {
                    String message = "Bind " + subCategory.getSlug() + " scroll to " + restoreScrollPosition;
                }
                ((LinearLayoutManager) subCategoryViewHolder.horizontalRecycler.getLayoutManager()).f(restoreScrollPosition, 0);
            }
        }
    }

    /**
     * Row holder: a title, a More button and a horizontal product list built once per holder.
     */
    private class SubCategoryViewHolder extends ListViewHolder {
        SubCategory subCategory;
        TextView titleView;
        RecyclerView horizontalRecycler;
        TextView moreButton;

        SubCategoryViewHolder(ViewGroup parent) {
            super(parent,  R.layout.cell_sub_category);

            titleView = itemView.findViewById(R.id.txt_title);
            moreButton = itemView.findViewById(R.id.btnMore);

            // Set once per holder and reads the subCategory field at click time, so it follows
            // whatever row was bound last.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                    // Unlike TabSubCategory.toBrowseViewModel, only taxonSlug is set here, leaving
                    // sortBy unset.
                    intent.putExtra("interimTitle", subCategory.getTitle());
                    BrowseViewModel browseViewModel = new BrowseViewModel();
                    browseViewModel.taxonSlug = subCategory.getSlug();
                    intent.putExtra("garvetro.browseViewModel", browseViewModel);
                    startActivity(intent);
                }
            });

            horizontalRecycler = itemView.findViewById(R.id.horizontal_recyclerview);
            // Horizontal and not reversed, so products run left to right.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false);
            horizontalLayoutManager.m(3);
            horizontalRecycler.setLayoutManager(horizontalLayoutManager);

            // All rows hand the same pool to setRecycledViewPool, so product cells leaving one row
            // can be reused by another.
            horizontalRecycler.setRecycledViewPool(sharedViewPool);
        }
    }

    /**
     * Products of one subcategory; while its adverts are still null it holds one placeholder
     * Advert shown as the loading cell.
     */
    private class ProductAdapter extends BaseListAdapter {
        ArrayList<Advert> adverts;

        ProductAdapter(SubCategory subCategory) {
            setHasStableIds(true);
            setCategory(subCategory);
        }

        /**
         * Null adverts give a one-item list with a new Advert as placeholder; a loaded but empty
         * list gives no cells at all.
         */
        public void setCategory(SubCategory category) {
            ArrayList<Advert> adverts = new ArrayList<>();

            if (category.getAdverts() == null) {
                adverts.add(new Advert());
            } else {
                adverts.addAll(category.getAdverts());
            }

            this.adverts = adverts;

            notifyDataSetChanged();
        }

        @Override
        public List<Advert> getItemList() {
            return adverts;
        }

        @Override
        public long getItemId(int position) {
            // Stable ids are advert ids, so the placeholder and the real adverts that replace it
            // get different ids.
            return ((Advert)getItem(position)).getId();
        }

        @Override
        public int getItemViewType(int position) {
            Advert advert = (Advert) getItem(position);

            // Here only id 0 picks the empty layout, while binding treats every id not above 0 as
            // loading.
            return advert.getId() == 0 ? R.layout.grid_item_browse_small_empty
                    : R.layout.grid_item_browse_small;
        }

        @Override
        public RecyclerView.a0 onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.a0 holder = new ProductViewHolder(parent, viewType);
            // Both layouts get the same outlined background.
            holder.itemView.setBackgroundResource(R.drawable.card_background_outline_with_states);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.a0 holder, int position) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;

            Advert advert = (Advert) getItem(position);

            if (listViewHolder instanceof ProductViewHolder) {
                ProductViewHolder productViewHolder = (ProductViewHolder)listViewHolder;
                productViewHolder.advert = advert;

                // A real advert: price, title and first image are bound.
                if (advert.getId() > 0) {

                    TextView priceTextView = (TextView) productViewHolder.itemView.findViewById(R.id.card_price);
                    productViewHolder.getItemViewType();
                    AdvertViews.bindPrice(priceTextView, advert);

                    c.b.b_2 helper = productViewHolder.helper;
                    helper.c(R.id.lblItemName);
                    helper.a((CharSequence) advert.getTitle());

                    String photoUrl = AdvertViews.resolveUrl(CommonUtils.firstOrNull(advert.getImageUrls()));

                    helper.c(R.id.img);
                    ImageView imageView = (ImageView) helper.d;
                    c.f.a.i<Drawable> requestBuilder = c.f.a.c_2.d(productViewHolder.getContext2())
                            .a(photoUrl);
                    requestBuilder.a(new c.f.a.r.e_2().d());
                    requestBuilder.a(c.f.a.n.o.d.c_2.c());
                    requestBuilder.a(imageView);
                    // Re-enabled because a reused holder may have been disabled while showing the
                    // loading cell.
                    productViewHolder.itemView.setEnabled(true);
                } else {
                    c.b.b_2 helper = productViewHolder.helper;
                    helper.c(R.id.lblItemName);
                    helper.e(R.string.requesting);

                    // Start an animation going
                    Drawable progressBar = productViewHolder.itemView.getResources().getDrawable(R.drawable.anim_progress_feed);
                    helper.c(R.id.img);
                    View imageView = helper.d;
                    if (imageView instanceof ImageView) {
                        // Clear the image URL tag before showing the drawable
                        ((ImageView) imageView).setTag(1090453505, null);
                        ((ImageView) imageView).setImageDrawable(progressBar);
                    }

                    // Only an Animatable drawable is started; any other drawable is shown still.
                    if (progressBar instanceof Animatable) {
                        ((Animatable) progressBar).start();
                    }


                    // A disabled cell takes no clicks; the click listener also checks the id as a
                    // second guard.
                    productViewHolder.itemView.setEnabled(false);
                }
            }
        }
    }

    /**
     * The advert field is set on each bind; the listener set once in the constructor reads it at
     * click time.
     */
    private class ProductViewHolder extends ListViewHolder {
        Advert advert;

        public ProductViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);

            this.getHelper();
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only real adverts open details, and the fragment tag carries the advert id,
                    // giving each product its own tag.
                    if (advert.getId() > 0) {
                        ProductDetailFragment detailsFragment = ProductDetailFragment
                                .newInstance(advert.getId());
                        getBaseActivity().showFragment(0, detailsFragment, "ProductDetailFragment_" + advert.getId());
                    }
                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets up both lists, the recycle listener and the pool but no adapters; updateAdapters in
        // onResume adds those.
        View rootView = inflater.inflate(
                R.layout.fragment_netflix, container, false);

        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryRecycler.setHasFixedSize(true);

        Drawable drawable = AdvertViews.getTintedDrawable(getContext(), R.drawable.abc_list_divider_holo_light, 0);
        categoryRecycler.a(new DividerItemDecoration(drawable));

        // Remember the horizontal scroll position of each recycled row
        categoryRecycler.setRecyclerListener(new RecyclerView.u() {
            @Override
            public void a(RecyclerView.a0 holder) {
                // Only rows already bound carry a subcategory whose slug can serve as the key.
                if (holder instanceof SubCategoryViewHolder) {
                    SubCategoryViewHolder viewHolder = (SubCategoryViewHolder) holder;
                    if (viewHolder.subCategory != null) {
                        int scrollPosition = ((LinearLayoutManager)viewHolder.horizontalRecycler
                                .getLayoutManager()).P();
                        // Stored under the same slug hashCode that onBindViewHolder looks up, so
                        // the value returns when that slug is bound again.
                        scrollPositions.put(viewHolder.subCategory.getSlug().hashCode(),
                                scrollPosition);
                        String message = "Recycle " + viewHolder.subCategory.getSlug() + " from "
                                + scrollPosition;
                    }
                }
            }
        });

        toolbarRecycler = (RecyclerView) rootView.findViewById(R.id.toolbar);
        toolbarRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        toolbarRecycler.setHasFixedSize(true);

        // Made before any row holder exists, since rows only appear once updateAdapters runs in
        // onResume.
        sharedViewPool = new RecyclerView.s();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sharedViewPool.b();
        // A new pool is made if the view is created again.
        sharedViewPool = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Passes NAVIGATION_MODE_STANDARD and true back to the action bar, undoing the
        // NAVIGATION_MODE_LIST and false that onResume set.
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        actionBar.c(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.e(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Labels keep the order of categories, so a dropdown position is also an index into
        // categories, which the listener and the selection loop rely on; with categories [A, B],
        // picking position 1 picks B.
        ArrayList<Category> categories = categoriesResponse.getCategories();
        ArrayList<String> titles = new ArrayList<>();
        for (Category category : categories) {
            titles.add(category.getTitle());
        }
        CharSequence[] labels = new CharSequence[titles.size()];
        // The array passed in is already the right size, so toArray fills it and returns that same
        // array.
        labels = titles.toArray(labels);
        ColorArrayAdapter adapter = new ColorArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, labels);

        // A pick shows that category; the call for the one already shown, as the dropdown is
        // filled and selected, changes nothing.
        ActionBar.b_2 navigationListener = new ActionBar.b_2() {
            @Override
            public boolean a(int itemPosition, long itemId) {
                Category picked = categories.get(itemPosition);
                // Slugs are compared ignoring case, both here and in the selection loop.
                if (!picked.getSlug().equalsIgnoreCase(category.getSlug())) {
                    category = picked;
                    updateAdapters();
                }
                return true;
            }
        };
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        ActionBar actionBar2 = getBaseActivity().getSupportActionBar();
        actionBar2.c(ActionBar.NAVIGATION_MODE_LIST);
        actionBar2.e(false);
        actionBar.a(adapter, navigationListener);

        // Selects the dropdown entry whose slug matches the current category; with no match, no
        // selection is made.
        for (int i = 0; i < categories.size(); i += 1) {
            Category c2 = categories.get(i);
            if (c2.getSlug().equalsIgnoreCase(this.category.getSlug())) {
                actionBar.d(i);
                break;
            }
        }

        // Runs on every resume, so both lists are rebuilt from the current category state.
        updateAdapters();
    }

    /**
     * Returns the arguments Bundle, not a fragment; the caller must set it as the fragment's
     * arguments for onCreate to read, and a null input leaves its key out.
     */
    public static Bundle newInstance(Category category, CategoriesResponse categoriesResponse) {
        Bundle fragmentArguments = new Bundle();
        Gson gson = new Gson();

        if (category != null) {
            fragmentArguments.putString("category", gson.toJson(category));
        }

        if (categoriesResponse != null) {
            fragmentArguments.putString("categoriesResponse", gson.toJson(categoriesResponse));
        }

        return fragmentArguments;
    }


    /**
     * Any value above 0 for the slug counts as loaded.
     */
    public static boolean hasLoadedAdverts(CategoryBrowseFragment fragment, String slug) {
        return fragment.getIonHelper().ion.a(slug) > 0;
    }

    /**
     * Requests the subcategory's catalogue by slug with excludeTaxons set, and only while its
     * adverts are still null.
     */
    private void loadAdverts(final SubCategory category) {
        if (category.getAdverts() == null) {
            final RequestDtos.BrowseCatalogueRequest request = new RequestDtos.BrowseCatalogueRequest()
                    .setTaxon_slug(category.getSlug())
                    .setExcludeTaxons(true);

            IonHelper helper = getIonHelper();
            IonHelper.PendingRequest call = helper.get(helper.ion.a(this), request);
            // Group the request by slug so pending requests can be counted
            ((c.l.b.k) call.builder).a((Object) category.getSlug());
            call.execute()
                    .a(new BaseFragment2.BaseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The adverts go onto the same SubCategory object held in the
                            // category's children, so the next reload and setCategory pick them
                            // up.
                            BrowseCatalogueResponse response = (BrowseCatalogueResponse) result;

                            category.setAdverts(response.getAdverts());

                            // Reloads both lists; the bound row's ProductAdapter then gets the
                            // adverts through setCategory, replacing the placeholder.
                            updateAdapters();
                        }
                    });
        }
    }
}
