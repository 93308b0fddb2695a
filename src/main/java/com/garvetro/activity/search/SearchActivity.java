/*
 * Hosts a search box in the action bar and sends a submitted query to either product or seller
 * results, depending on the mode field. onCreate reads mode and location from saved state or
 * intent extras, inflates the search view, then calls setupSuggestions, which attaches the adapter
 * and listeners that match the mode. Submitting through the keyboard or clearing the box runs
 * performSearch, which builds request parameters and calls openProductResults or
 * openSellerResults; both save recents before starting GenericDetailActivity. Both inner adapters
 * fetch suggestions over the network inside Filter.performFiltering and block their filter thread
 * until the callback answers.
 */
package com.garvetro.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.base.BaseActivity;
import app.filter.BrowseViewModel;
import app.filter.ItemFeedFragment;
import app.filter.SellerSearchParams;
import app.locale2.RecentSearchStore;
import app.network.ApiCallback;
import app.search.ProductSearchFragment;
import app.search.SellerSearchFragment;
import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;
import com.google.gson.Gson;
import c.l.b.v;

import com.ixdanor.R;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.appsapi.mobile.AutoCorrectListItem;
import com.garvetro.appsapi.mobile.BrowseSellersResponse;
import com.garvetro.appsapi.mobile.KeywordSearchItem;
import com.garvetro.appsapi.mobile.ProductSearchResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Seller;
import com.garvetro.appsapi.mobile.Slug;
import com.garvetro.model.SearchLocation;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.ClearableAutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

@Deprecated
public class SearchActivity extends BaseActivity {

	private static final String MODE_PRODUCT = "PRODUCT";
	private static final String MODE_SELLER = "SELLER";

	public String mode;
	public SearchLocation searchLocation;

	public ClearableAutoCompleteTextView searchBox;
	public IonHelper ionHelper;

	public void setQuery(String query) {
		searchBox.setText(query);
		performSearch();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_empty);

		ionHelper = new IonHelper(null);

		// Saved state wins over intent extras, and it uses the same keys that onSaveInstanceState
		// writes, so mode and location survive recreation.
		Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (args != null) {
			mode = args.getString("mode");
			searchLocation = (SearchLocation) args.getSerializable("garvetro.searchLocation");
		}
		// Neither source supplied a mode, so product search is the default and setupSuggestions
		// always has a known mode to branch on.
		if (mode == null) {
			mode = MODE_PRODUCT;
		}

		// The fragment is added only when the lookup for getMainFragmentKey() returns null, which
		// keeps a recreated activity from adding a second copy.
		if (getSupportFragmentManager().a(getMainFragmentKey()) == null) {
			addFragment(0, new ProductSearchFragment(), "InnerSearchFragment");
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.c(true);
		actionBar.a(23);

		View searchBar = LayoutInflater.from(actionBar.getThemedContext()).inflate(
				R.layout.actionbar_search, null, false);
		searchBox = (ClearableAutoCompleteTextView) searchBar.findViewById(R.id.search_box);

		// The query extra is applied only on first creation; after recreation the extra is
		// ignored.
		if (savedInstanceState == null && getIntent().hasExtra("query")) {
			searchBox.setText(getIntent().getStringExtra("query"));
		}
		searchBox.setOnClearListener(new ClearableAutoCompleteTextView.ClearListener() {
			@Override
			public void onClear(ClearableAutoCompleteTextView v) {
				performSearch();
			}
		});
		actionBar.setCustomView(searchBar);

		// Must run after searchBox is assigned, because it installs the adapter and listeners on
		// that view.
		setupSuggestions();

		if (savedInstanceState == null) {
			searchBox.requestFocus();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mode", mode);
		outState.putSerializable("garvetro.searchLocation", searchLocation);
	}

	public String getMode() {
		return mode;
	}

	public SearchLocation getSearchLocation() {
		return searchLocation;
	}

	public final void performSearch() {
		// The text is trimmed, so a box holding only spaces counts as empty and starts no search.
		String query = searchBox.getText().toString().trim();
		if (query.length() <= 0) {
			MODE_SELLER.equals(mode);
		} else {
			// Focus is cleared and the keyboard hidden before the results screen is launched.
			searchBox.clearFocus();

			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

			if (MODE_PRODUCT.equals(mode)) {
				BrowseViewModel vm = new BrowseViewModel();
				vm.setQuery(query);
				vm.setLocation(getSearchLocation());

				// The view model's query serves as the title of the results screen.
				openProductResults(vm, vm.query);
			} else if (MODE_SELLER.equals(mode)) {
				SellerSearchParams params = new SellerSearchParams();

				if (FormatUtils.isEmpty(query)) {
					params.businessName = null;
				} else {
					params.businessName = query;
				}
				// The seller search carries the same location as the product search, read through
				// getSearchLocation.
				params.location = getSearchLocation();

				openSellerResults(params);
			}
		}
	}

	/**
	 * Records the current location and query as recents; it is called just before each results
	 * screen is started.
	 */
	public final void saveRecents() {
		if (searchLocation != null) {
			List<SearchLocation> searchLocations = RecentSearchStore.getRecentLocations(this);

			// The local copy is the same object the field holds, so setCreationDate below also
			// changes the field's location.
			final SearchLocation searchLocation = this.searchLocation;
			Gson gson = RecentSearchStore.createGson();
			String newSearchLocation = gson.toJson(searchLocation);
			boolean contains = false;
			for (SearchLocation item : searchLocations) {
				// Two locations count as equal when their Gson JSON strings match, so any field
				// that differs makes a new entry.
				if (newSearchLocation.equals(gson.toJson(item))) {
					contains = true;
					break;
				}
			}

			if (!contains) {
				searchLocation.setCreationDate(System.currentTimeMillis());

				List<SearchLocation> locations = new ArrayList<SearchLocation>();
				locations.addAll(searchLocations);
				// The newest location goes first and the list is capped at five; with five stored
				// and one new, six become five and the last (oldest) is dropped.
				locations.add(0, searchLocation);
				locations = locations.subList(0, Math.min(locations.size(), 5));
				String val = gson.toJson(locations);

				SharedPreferences prefs = getSharedPreferences("GarvetroRecents", MODE_PRIVATE);
				// commit writes synchronously, so the new list is stored before the next activity
				// starts.
				prefs.edit().putString("RecentLocations", val).commit();
			}
		}

		String query = searchBox.getText().toString().trim();
		if (!FormatUtils.isEmpty(query)) {
			List<String> recentList = RecentSearchStore.getRecentQueries(this);
			List<String> recentListNew = new ArrayList<String>();
			recentListNew.addAll(recentList);

			boolean found = false;
			for (String str2 : recentListNew) {
				// Matching ignores case, so "Shoes" is not added when "shoes" is already stored.
				if (str2.equalsIgnoreCase(query)) {
					found = true;
					break;
				}
			}

			if (!found) {
				recentListNew.add(0, query);

				SharedPreferences prefs = getSharedPreferences("GarvetroRecentQueries", MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				// The editor is cleared and every entry rewritten under keys "0", "1", and so on;
				// stored ["shoes","bags"] plus "Hats" becomes 0=Hats, 1=shoes, 2=bags. This path
				// sets no cap on the count.
				edit.clear();
				for (int i = 0; i < recentListNew.size(); i++) {
					edit.putString("" + i, recentListNew.get(i));
				}
				edit.apply();
			}
		}
	}

	/**
	 * Swaps the adapter, item click and editor listeners to match mode; setMode calls it again
	 * whenever the mode changes.
	 */
	public final void setupSuggestions() {
		if (MODE_PRODUCT.equals(mode)) {
			ProductAdapter pAdapter = new ProductAdapter(SearchActivity.this, R.layout.search_item);
			pAdapter.setNotifyOnChange(true);

			searchBox.setAdapter(pAdapter);

			searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
					BrowseViewModel vm = new BrowseViewModel();
					vm.setLocation(getSearchLocation());

					AutoCorrectListItem item = (AutoCorrectListItem) adapter.getItemAtPosition(position);
					// A "taxon" item narrows by category slug and a "brands" item uses its slug as
					// the only brand; any other type leaves the view model with just the location.
					switch (item.getType()) {
						case "taxon":
							vm.taxonSlug = item.getTaxonSlug();
							break;
						case "brands":
							HashSet<String> set = new HashSet<>();
							set.add(item.getTaxonSlug());
							vm.brandSlugs = set;
							break;
					}
					item.getName();
					searchBox.clearFocus();

					((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

					// The box is cleared only after this call, so saveRecents inside it still
					// reads the box's current text.
					openProductResults(vm, item.getName());

					searchBox.setText("");
				}
			});
			searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the search action starts a search, but returning true consumes every
					// editor action.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						performSearch();
					}
					return true;
				}
			});
		} else {
			SellerAdapter sAdapter = new SellerAdapter(this, R.layout.search_item_seller);
			sAdapter.setNotifyOnChange(true);

			searchBox.setAdapter(sAdapter);

			searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
					final Seller seller = (Seller) adapter.getItemAtPosition(position);

					searchBox.clearFocus();
					((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

					// The text is cleared before saveRecents, so picking a seller suggestion
					// records only the location, not a query.
					searchBox.setText("");

					saveRecents();

					Intent intent = GenericDetailActivity.createIntent(SearchActivity.this, ItemFeedFragment.class, "ItemFeedFragment", seller.getBusinessName());

					BrowseViewModel vm = new BrowseViewModel();
					// The results screen gets a view model holding the seller's id instead of a
					// query.
					vm.setLoadingSeller(Long.valueOf(seller.getId()));
					intent.putExtra("garvetro.browseViewModel", vm);
					intent.putExtra("GenericDetailActivity.ConnectUpHomeToBackKey", true);

					startActivity(intent);
				}
			});
			searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						performSearch();
					}
					return true;
				}
			});
		}
	}

	public void setMode(String mode) {
		// Rebuilding only on a real change avoids replacing the adapter, and losing its cached
		// suggestions, when the same mode is set again.
		if(!CommonUtils.objectsEqual(mode, this.mode)) {
			this.mode = mode;

			setupSuggestions();
		}
	}

	public void setSearchLocation(SearchLocation location) {
		this.searchLocation = location;
	}

	public void openProductResults(BrowseViewModel vm, String title) {
		saveRecents();

		// The intent extras carry the view model under "garvetro.browseViewModel", and the
		// home-to-back flag is set to true.
		Intent intent = GenericDetailActivity.createIntent(this, ItemFeedFragment.class, "ItemFeedFragment", title);
		intent.putExtra("garvetro.browseViewModel", vm);
		intent.putExtra("GenericDetailActivity.ConnectUpHomeToBackKey", true);
		startActivity(intent);
	}

	public void openSellerResults(SellerSearchParams params) {
		saveRecents();

		Intent intent = GenericDetailActivity.createIntent(this, SellerSearchFragment.class, "SellerSearchFragment", params.businessName);
		intent.putExtra("garvetro.browseSellerViewModel", params);
		intent.putExtra("GenericDetailActivity.ConnectUpHomeToBackKey", true);
		startActivity(intent);
	}

	/**
	 * Suggestions for seller mode; getCount, getItem and getView all read filteredSellers rather
	 * than the ArrayAdapter's own list.
	 */
	public class SellerAdapter extends ArrayAdapter implements Filterable {
		/**
		 * Holds the lower-cased query whose results filterSellers may filter locally; it is reset
		 * to null when input gets too short.
		 */
		public String lastQuery;
		public List<Seller> sellers;
		public int layoutResId;
		public List<Seller> filteredSellers;

		public SellerAdapter(Context context, int resource) {
			super(context, resource);

			layoutResId = resource;
			filteredSellers = new ArrayList<>();
			// sellers has no value yet during construction, so the list starts empty.
			if (sellers != null) {
				filteredSellers.addAll(sellers);
			}
			notifyDataSetChanged();
		}

		/**
		 * Copies the current sellers into a fresh list, so the views never show the same list
		 * object that the filter cache holds.
		 */
		public final void refreshFilteredSellers() {
			filteredSellers = new ArrayList<>();
			if (sellers != null) {
				filteredSellers.addAll(sellers);
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return filteredSellers.size();
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				private List<Seller> filterSellers(String input) {
					// The query is normalized by trimming and lower-casing before any comparison
					// with lastQuery.
					final String query = input.trim().toLowerCase();
					final List<Seller> inner = new ArrayList<Seller>();

					// The same query as last time, ignoring case, returns the cached sellers
					// without filtering them again.
					if (lastQuery != null && sellers != null && lastQuery.equalsIgnoreCase(query)) {
						return sellers;
					}

					// Fewer than three characters returns null, which performFiltering turns into
					// a count of zero.
					if (query.length() < 3) {
						lastQuery = null;
						return null;
					}

					//if contains data from last query and this query is an extension of the last query - filter local sellers
					if (lastQuery != null && sellers != null && sellers.size() < 50 && query.startsWith(lastQuery)) {
						// Literal and case-insensitive matching treats regex characters in the
						// input as plain text; with lastQuery "sho" and fewer than 50 cached
						// sellers, "shoe" is matched locally against first name and business name.
						Pattern p = Pattern.compile(query, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
						for(Seller seller : sellers) {
							if(p.matcher(seller.getFirstName()).find() || p.matcher(seller.getBusinessName()).find()) {
								inner.add(seller);
							}
						}
						lastQuery = query;
						return inner;
					}

					// The done flag guards the wait loop, so a callback that arrives before wait()
					// is not lost.
					final Object lock = new Object();
					final boolean[] done = {false};

					RequestDtos.BrowseSellersRequest request = new RequestDtos.BrowseSellersRequest();
					request.setBusinessName(query);
					ionHelper.get(ionHelper.ion.a(getContext()), request).execute().a(new ApiCallback<BrowseSellersResponse>() {
						@Override
						public void onSuccess(BrowseSellersResponse result) {
							inner.addAll(result);

							synchronized (lock) {
								done[0] = true;
								lock.notify();
							}
						}

						@Override
						public void logError(com.koushikdutta.ion.Response<BrowseSellersResponse> error) {
							super.logError(error);
							synchronized (lock) {
								done[0] = true;
								lock.notify();
							}
						}
					});

					try {
						synchronized (lock) {
							while (!done[0]) {
								lock.wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return inner;
				}

				@Override
				public FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					// A null constraint yields empty results with a count of zero.
					if (constraint != null) {
						List<Seller> suggestions = filterSellers(constraint.toString());

						filterResults.values = suggestions;
						filterResults.count = suggestions == null ? 0 : suggestions.size();
					}
					return filterResults;
				}

				@Override
				public void publishResults(CharSequence constraint, FilterResults results) {
					if (results != null && results.count > 0) {
						// Published results replace the sellers cache that filterSellers uses for
						// its next call; when there are none, the old data stays and the list is
						// only invalidated.
						sellers = results.values == null ? new ArrayList<Seller>() : (ArrayList<Seller>) results.values;
						refreshFilteredSellers();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}

		@Override
		public Object getItem(int position) {
			return filteredSellers.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
			}

			Seller seller = filteredSellers.get(position);

			((TextView)convertView.findViewById(R.id.taxon_name)).setText(seller.getBusinessName());

			return convertView;
		}
	}

	/**
	 * Suggestions for product mode: each keyword returned by the server becomes one row per slug.
	 */
	public class ProductAdapter extends ArrayAdapter implements Filterable {

		public List<AutoCorrectListItem> items = new ArrayList<AutoCorrectListItem>();
		public int layoutResId;

		public ProductAdapter(Context context, int resource) {
			super(context, resource);

			layoutResId = resource;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				public FilterResults performFiltering(CharSequence constraint) {

					final Object lock = new Object();
					final boolean[] done = {false};

					final ArrayList<AutoCorrectListItem> keywordlist = new ArrayList<AutoCorrectListItem>();
					FilterResults filterResults = new FilterResults();
					if (constraint != null) {
						try {
							// A new request is sent on every filter call; performFiltering runs
							// off the main thread, so the blocking wait below does not stall the
							// UI.
							ionHelper.get(ionHelper.ion.a(getContext()), new RequestDtos.ProductSearchRequest().setKeyword(constraint.toString())).execute().a(new ApiCallback<ProductSearchResponse>() {
								@Override
								public void logError(com.koushikdutta.ion.Response<ProductSearchResponse> error) {
									super.logError(error);
									synchronized (lock) {
										done[0] = true;
										lock.notify();
									}
								}

								@Override
								public void onSuccess(ProductSearchResponse result) {
									// A keyword "nike" with slugs brands:nike and taxon:shoes
									// yields two rows that share the name "nike" but differ in
									// type and slug.
									if(result.size() > 0) {
										for (KeywordSearchItem keywordsItem: result) {
											String keyword = keywordsItem.getName();
											for (int i = 0; i < keywordsItem.getSlugs().length; i++) {
												Slug slug = keywordsItem.getSlugs()[i];
												AutoCorrectListItem listItem = new AutoCorrectListItem();
												listItem.setName(keyword);
												listItem.setType(slug.getType());
												listItem.setTaxonSlug(slug.getSlug());
												listItem.getName();
												keywordlist.add(listItem);
											}
										}
									}
									synchronized (lock) {
										done[0] = true;
										lock.notify();
									}
								}
							});
						}catch (Exception e){
							Log.e("myException",e.getMessage());
							filterResults.values = new ArrayList<AutoCorrectListItem>();
							filterResults.count = 0;
							return filterResults;
						}
						try {
							synchronized (lock) {
								while (!done[0]) {
									lock.wait();
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							filterResults.values = new ArrayList<AutoCorrectListItem>();
							filterResults.count = 0;
							return filterResults;
						}
						filterResults.values = keywordlist;
						filterResults.count = keywordlist.size();
					}
					return filterResults;
				}

				@Override
				public void publishResults(CharSequence constraint, FilterResults results) {
					if (results != null && results.count > 0) {
						// The item list is replaced only when results are not empty; otherwise the
						// previous suggestions stay and the list is invalidated.
						items = results.values == null ? new ArrayList<AutoCorrectListItem>() : (ArrayList<AutoCorrectListItem>) results.values;
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
			}

			// Each row shows the keyword as its name and its slug prefixed with "in " as its
			// detail.
			AutoCorrectListItem item = items.get(position);

			((TextView)convertView.findViewById(R.id.taxon_details)).setText("in " + item.getTaxonSlug());
			((TextView)convertView.findViewById(R.id.taxon_name)).setText(item.getName());

			return convertView;
		}
	}
}
