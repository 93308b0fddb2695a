/*
 * Builds the home screen: a two-column category grid and, when homeEnabled, a promo banner pager
 * with dots and a horizontal hot offers list. onResume restyles the action bar, calls loadData to
 * request categories and home page data through IonHelper, and rebinds from any data already held.
 * The callbacks store each response in the fragment's fields and call updateCategories or
 * updateHomeContent. The inner adapters read those fields whenever they reload. onCreateView must
 * run before these updates, because it assigns the lists. onViewCreated must also run first,
 * because it installs the pager adapter and dots that updateHomeContent casts and rebuilds.
 */
package app.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment2;
import app.base.DrawerActivity;
import app.filter.BrowseViewModel;
import app.filter.CategoryBrowseFragment;
import app.filter.ItemFeedFragment;
import app.filter.ProductDetailFragment;
import app.ui.widget.fab.CommonUtils;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.locale2.AppLocale;
import app.locale2.RecentSearchStore;
import app.session.SessionManager;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.activity.home.CategoryOverviewActivity;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.CategoriesResponse;
import com.garvetro.appsapi.mobile.Category;
import com.garvetro.appsapi.mobile.HomePageResponse;
import com.garvetro.appsapi.mobile.HotOffer;
import com.garvetro.appsapi.mobile.PromoHero;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.SubCategory;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.BannerView;
import com.garvetro.ui.views.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment2 {
	
    /**
     * Null until CategoriesCallback succeeds; loadData treats null as not yet loaded.
     */
    public CategoriesResponse categories;
    public RecyclerView categoriesList;
    
    public RecyclerView hotOffersList;
    
    public BannerViewPager bannerPager;
    public LinearLayout dotsContainer;
    public View rootView;
    
    /**
     * Filled by HomePageCallback; while it stays null, loadData keeps asking for home page data.
     */
    public ArrayList<PromoHero> promoHeroes;
    public ArrayList<HotOffer> hotOffers;
    
    /**
     * Gates the banner, dots and hot offers. It sets their visibility in updateSectionVisibility
     * and decides whether home data is fetched and bound. onCreate sets it to false.
     */
    public boolean homeEnabled;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        RecentSearchStore.isDisabled();
        homeEnabled = false;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home2, container, false);
        
        // Show all opens ShopActivity through launchShop.
        rootView.findViewById(R.id.txt_show_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				launchShop(HomeFragment.this);
			}
		});
        rootView.findViewById(R.id.hot_offers_viewAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Works only once home data has loaded. It wraps the offers in a catalogue
				// response and applies that response to a fresh BrowseViewModel. It then opens
				// ItemFeedFragment in GenericDetailActivity with filtering disabled.
				if (hotOffers != null) {
	    			BrowseCatalogueResponse response = new BrowseCatalogueResponse(hotOffers);
	    			
	    			BrowseViewModel browseState = new BrowseViewModel();
					browseState.applyResponse(null, response);
		    			
	    			Intent intent = GenericDetailActivity.createIntent(getContext(), ItemFeedFragment.class, "ItemFeedFragment", getString(R.string.hot_offers));
			        
					ItemFeedFragment itemFeedFragment = ItemFeedFragment.newInstance(getString(R.string.hot_offers), null, browseState);
			
					Bundle detailsFragmentArguments = itemFeedFragment.getArguments();
					
			        // Copies the arguments built by ItemFeedFragment.newInstance into the intent
			        // for GenericDetailActivity.
			        intent.putExtras(detailsFragmentArguments);
			        intent.putExtra("disableFilter", true);
			        intent.putExtra("browseCatalogueResponse", response);
					startActivity(intent);
					
    			}
			}
		});
        
        categoriesList = rootView.findViewById(R.id.cardList);
        // Two-column grid. Nested scrolling is off so the grid scrolls along with its parent.
        categoriesList.setLayoutManager(new GridLayoutManager(getContext(), 2));
		categoriesList.setNestedScrollingEnabled(false);
		
        hotOffersList = rootView.findViewById(R.id.cardsHotOffers);
        
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        horizontalLayoutManager.n(LinearLayoutManager.HORIZONTAL);
        hotOffersList.setLayoutManager(horizontalLayoutManager);
        
        // Reads hotOffersList and rootView, so it must stay after both are assigned.
        updateSectionVisibility();
        
        return rootView;
    }

	@Override public void onPause() {
        // Leaving the screen switches to the menu-icon style; onResume switches back to the logo
        // style.
        updateActionBar(false);
        super.onPause();
    }
    
    @Override
    public boolean isRootScreen() {
        return true;
    }

    
    /**
     * true puts a CountryLogoDrawable built from the header logo in the action bar. false puts a
     * white-tinted menu icon there. Both branches blank the title.
     */
    public final void updateActionBar(boolean useActionbar) {
		AppCompatActivity activity = getBaseActivity();
        ActionBar actionbar = activity.getSupportActionBar();
        
        if (useActionbar) {
        	actionbar.f(true);
        	actionbar.d(true);
        	actionbar.e(true);
        	
        	AppLocale appLocale = GarvetroApplication.getAppLocale();
        	
        	Drawable countryLogo = getResources().getDrawable(R.drawable.vc_logo_header);
        	
        	Drawable customLogo = new CountryLogoDrawable(this, countryLogo, appLocale);
        	// Bounds must be set here because CountryLogoDrawable draws nothing until
        	// onBoundsChange has run. Its intrinsic width already includes the country code strip.
        	customLogo.setBounds(0, 0, customLogo.getIntrinsicWidth(), customLogo.getIntrinsicHeight());
        	
        	actionbar.b(customLogo);
        	actionbar.b("");
        } else {
        	actionbar.f(false);
        	actionbar.e(true);
        	actionbar.a(AdvertViews.getTintedDrawable(getContext(), R.drawable.ic_menu, 0xFFFFFFFF));
        	actionbar.c(true);
        	
        	actionbar.b("");
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The flag defaults to false, so the location chooser opens on each resume until the
        // preference is stored as true.
        final SharedPreferences settings = getActivity().getSharedPreferences("GarvetroAppPrefs", Context.MODE_PRIVATE);
        boolean hasUserChosenLocation = settings.getBoolean("application.hasUserChosen", false);
        
        updateActionBar(true);
        // With false, requests go out only when nothing is loaded or in flight. The update calls
        // then rebind whatever data is already held, so returning to the screen redraws from
        // memory.
        loadData(false);
        updateCategories();
        if (homeEnabled) {
        	updateHomeContent();
        }
        // Uses getView(), which onCreateView has produced by the time onResume runs.
        hideDevFooter();
        
        if (!hasUserChosenLocation) {
        	((DrawerActivity) getActivity()).showLocationChooser();
        }
    }

    /**
     * active forces a categories request and, when homeEnabled, a home page request. Without it,
     * categories load only when absent and no request is in progress. Home data loads only while
     * promoHeroes is null. Example: loadData(false) with categories cached sends nothing even if
     * promoHeroes is null, because the home request is nested inside the categories condition.
     */
    public final void loadData(boolean active) {
    	if ((categories == null && !isLoading()) || active) {
	        
	        IonHelper helper = getIonHelper();
	        RequestDtos.CategoriesRequest payload = new RequestDtos.CategoriesRequest();
	        helper.get(helper.ion.a(this), payload).execute().a(new CategoriesCallback(this));
	        
	        if (homeEnabled && (this.promoHeroes == null || active)) {
		        helper = getIonHelper();
		        // The home page request carries the device ID taken from the session's wishlist.
		        RequestDtos.HomePageRequest requestPayload = new RequestDtos.HomePageRequest().setDevice_id(SessionManager.instance.wishlist.getDeviceID());
		        helper.get(helper.ion.a(this), requestPayload).execute().a(new HomePageCallback(this));
	        }
    	}
    }
    
    @Override
    public boolean refresh() {
    	// Forces both requests even when data is already held.
    	loadData(true);
    	
    	return false;
    }
    
    @SuppressLint("DefaultLocale")
	public final void hideDevFooter() {
    	FieldBinder finder = new FieldBinder(getView());
        finder.c(R.id.dev_footer);
        finder.g(View.GONE);
    }

    /**
     * Rebinds views from held data without starting any request.
     */
    public final void refreshContent() {
    	updateCategories();
    	if (homeEnabled) {
    		updateHomeContent();
    	}
    }

    /**
     * The first call creates the adapter and later calls reload it from categories. Callers
     * include onResume and CategoriesCallback, so categoriesList must already exist.
     */
    public final void updateCategories() {
    	if (categoriesList.getAdapter() != null) {
    		((HomeFragment.CategoriesAdapter) categoriesList.getAdapter()).reloadItems();
		} else {
			categoriesList.setAdapter(new HomeFragment.CategoriesAdapter());
		}
    }
    
    public final void updateSectionVisibility() {
    	int visibility = homeEnabled ? View.VISIBLE : View.GONE;
    	
    	hotOffersList.setVisibility(visibility);
    	rootView.findViewById(R.id.banner_container).setVisibility(visibility);
    	rootView.findViewById(R.id.banner_dots_container).setVisibility(visibility);
    	rootView.findViewById(R.id.hot_offers_container).setVisibility(visibility);
    }
    
    /**
     * Stores the response and rebinds the grid. The response is cast to CategoriesResponse, so
     * this callback fits only the categories request.
     */
    public class CategoriesCallback extends BaseFragment2.BaseCallback {
		public final HomeFragment homeFragment;
		
		public CategoriesCallback(HomeFragment homeFragment) {
			this.homeFragment = homeFragment;
		}
		
		@Override
		public void onSuccess(Object response) {
			homeFragment.categories = (CategoriesResponse) response;
			homeFragment.updateCategories();
		}
	}
    
    /**
     * Stores heroes and offers from the home page response, then binds both through
     * updateHomeContent.
     */
    public class HomePageCallback extends BaseFragment2.BaseCallback {
		public final HomeFragment homeFragment;
		
		public HomePageCallback(HomeFragment homeFragment) {
			this.homeFragment = homeFragment;
		}
		
		@Override
		public void onSuccess(Object response) {
			HomePageResponse homeResponse = (HomePageResponse) response;
			
			homeFragment.promoHeroes = homeResponse.getPromoHeroes();
			homeFragment.hotOffers = homeResponse.getHotOffers();
			
			homeFragment.updateHomeContent();
		}
	}
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        bannerPager = (BannerViewPager) rootView.findViewById(R.id.pager);
        // The page margin is given in pixels.
        bannerPager.setPageMargin(10);
        // dotsContainer is looked up only after this line. DotsPageListener checks it for null
        // before use.
        bannerPager.a(new DotsPageListener(this));
        
        dotsContainer = (LinearLayout) rootView.findViewById(R.id.vDots);
        
        // If promoHeroes is still null this starts an empty pager. updateHomeContent later passes
        // loaded heroes through setHeroes.
        bannerPager.setAdapter(new PromoPagerAdapter(this.promoHeroes));
        
        // Must follow setAdapter, because rebuildDots counts pages through the pager's adapter.
        rebuildDots();
    }
    
    /**
     * Pager adapter over its own copy of the hero list. Each page is a BannerView that loads the
     * hero's image and, when tapped, opens the hero's page URL through DrawerActivity.openWebPage.
     * The hero is stored as the view's tag so a(Object) can find the page's position after
     * setHeroes replaces the list.
     */
    public class PromoPagerAdapter extends b.y.a.a_2 {
		public ArrayList<PromoHero> heroes = promoHeroes;
		
		public PromoPagerAdapter(List<PromoHero> promoHeroes) {
			// Copies the list so changes to the caller's list do not alter the pages. A null list
			// gives zero pages.
			this.heroes = new ArrayList<>();
			if (promoHeroes != null) {
				this.heroes.addAll(promoHeroes);
			}
			
			c();
		}

		public final void setHeroes(List<PromoHero> heroes) {
			this.heroes = new ArrayList<>();
			if (heroes != null) {
				this.heroes.addAll(heroes);
			}
			
			c();
		}

		@Override
		public int a() {
			return heroes.size();
		}
		
		@Override
		public Object a(ViewGroup container, int position) {
			final PromoHero hero = heroes.get(position);
			
			LayoutInflater inflater = getActivity().getLayoutInflater();
			BannerView view = (BannerView) inflater.inflate(R.layout.img_pager_image, container, false);
			
			c.b.b_2 request = new c.b.a_2(getContext());
			request.d = view;
			
			request.e();
			
			String imageUrl = AdvertViews.resolveUrl(hero.getImageUrl());
			
			request.a(imageUrl);
			
			if (request.d != null) {
				request.d.setTag(hero);
			}
			
			container.addView(view);

            view.setAdjustViewBounds(true);
            
            view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String targetUrl = AdvertViews.resolveUrl(hero.getPageUrl());
					
					// Only targets starting with http, which includes https, open a page. A null
					// URL or any other scheme makes the tap do nothing.
					if (targetUrl != null && targetUrl.startsWith("http")) {					
						Intent intent = DrawerActivity.openWebPage(getActivity(), "Promotions", targetUrl);
						startActivity(intent);
					}
				}
			});
            
			return view;
		}

		@Override
		public void a(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean a(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int a(Object object) {
			View view = (View) object;
			PromoHero hero = (PromoHero) view.getTag();
			
			// A page whose hero is no longer in the list returns POSITION_NONE, so ViewPager
			// removes it; other pages move to their new index. The lookup depends on PromoHero
			// equality.
			int index = heroes.indexOf(hero);
			
			if (index < 0) {
				return POSITION_NONE;
			}
			
			return index;
		}
	}
    
    /**
     * Recreates one dot per pager page with a 10px left margin. The first dot is shown selected
     * and stored as the container's tag, which DotsPageListener treats as the selected dot.
     * Example: three heroes give three dots, with dot 0 highlighted.
     */
    public final void rebuildDots() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams.setMargins(10, 0, 0, 0);
    	
    	dotsContainer.removeAllViews();
    	
    	for (int x = 0; x < bannerPager.getAdapter().a(); x++) {
    		ImageView img = new ImageView(getContext());
    		img.setImageResource(x == 0 ? R.drawable.dot_pager : R.drawable.dot_pager_unselected);
    		dotsContainer.addView(img, layoutParams);
    		
    		if (x == 0) {            		
				dotsContainer.setTag(img);
    		}
    	}
	}
    
    /**
     * Binds hot offers, creating the adapter on first use. When heroes have loaded, it also
     * replaces the pager's heroes and rebuilds the dots. The pager adapter is cast unchecked, so
     * onViewCreated must already have installed a PromoPagerAdapter.
     */
    public final void updateHomeContent() {
    	if (hotOffers != null) {
	    	// A null adapter also fails instanceof, so the first call takes the else branch.
	    	if (hotOffersList.getAdapter() instanceof HotOffersAdapter) {
	    		((HotOffersAdapter) hotOffersList.getAdapter()).reloadItems();
			} else {
				hotOffersList.setAdapter(new HotOffersAdapter());
			}
    	}
    	
    	if (promoHeroes != null) {    		
    		((HomeFragment.PromoPagerAdapter) bannerPager.getAdapter()).setHeroes(promoHeroes);
    		
    		rebuildDots();
    	}
    }
	
	/**
	 * Starts no new activity when the fragment is already hosted by a ShopActivity.
	 */
	public static void launchShop(HomeFragment homeFragment) {
		if (!(homeFragment.getActivity() instanceof ShopActivity)) {
			homeFragment.startActivity(new Intent(homeFragment.getActivity(), ShopActivity.class));
		}
	}
    
	/**
	 * Grid adapter over the fragment's categories. Tapping a card opens CategoryOverviewActivity
	 * with the tapped category and the full categories response.
	 */
	public class CategoriesAdapter extends BaseListAdapter {
		public List<Object> items;
		
		public CategoriesAdapter() {
			reloadItems();
		}
		
		@Override
		public List<Object> getItemList() {
			return items;
		}
		
		/**
		 * Rebuilds from the current categories field; null yields an empty grid. The list is
		 * replaced rather than edited, and notifyDataSetChanged then redraws every cell.
		 */
		public final void reloadItems() {
			items = new ArrayList<>();
			
			if (categories != null) {
				for (Category category : categories.getCategories()) {
					items.add(category);
				}
			}
			
			notifyDataSetChanged();
		}
		
		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			
			if (item instanceof Category) {
				return R.layout.grid_item_uniform_category;
			} else {
				return R.layout.cell_simple_2_line;
			}
		}
	
		@Override
		public void onBindViewHolder(RecyclerView.a0 holder, int position) {
			ListViewHolder listViewHolder = (ListViewHolder) holder;
			
			Object item = getItem(position);
			
			if (item instanceof Category) {
				Category category = (Category) item;
				
				c.b.b_2 titleHelper = listViewHolder.getHelper();
				titleHelper.c(R.id.list_item_title_1);
				titleHelper.a((CharSequence) category.getTitle().toUpperCase());
				
				String imageUrl = AdvertViews.resolveUrl(category.getImageUrl());
				
				// When the category has no image, the first subcategory's image is used. With no
				// subcategories, the empty URL is passed on to the loader.
				if (FormatUtils.isEmpty(imageUrl)) {
					if (category.getChildren() != null && category.getChildren().size() > 0) {						
						imageUrl = AdvertViews.resolveUrl(((SubCategory) category.getChildren().get(0)).getImageUrl());
					}
				}
				
				c.b.b_2 imageHelper = listViewHolder.getHelper();
				imageHelper.c(R.id.list_item_image_1);
				
				ImageView img = (ImageView) imageHelper.d;
				c.f.a.i<Drawable> request = c.f.a.c_2.d(HomeFragment.this.getContext()).a(imageUrl);
				request.a(new c.f.a.r.e_2().d());
				request.a(c.f.a.n.o.d.c_2.c());
				request.a(img);
			}
		}
		
		@Override
		public RecyclerView.a0 onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.a0 holder = new ListViewHolder(parent, viewType);
			
			if (viewType == R.layout.grid_item_uniform_category) {
				// The holder is stored as the item view's tag so the listener, created once per
				// holder, reads the current adapter position at click time rather than the
				// position at creation.
				holder.itemView.setTag(holder);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RecyclerView.a0 holder = (ListViewHolder) view.getTag();
						Category category = (Category) getItem(holder.getAdapterPosition());
						
						Bundle extras = CategoryBrowseFragment.newInstance(category, categories);
			
						Intent intent = new Intent(getActivity(), CategoryOverviewActivity.class);
						intent.putExtras(extras);
						
						startActivity(intent);
					}
				});
			}
			
			return holder;
		}
		
	}
	
	/**
	 * Horizontal adapter over the fragment's hot offers, with stable IDs taken from offer IDs.
	 * Tapping a card opens ProductDetailFragment in GenericDetailActivity for that offer.
	 */
	public class HotOffersAdapter extends BaseListAdapter {
		public List<Object> items;
		
		public HotOffersAdapter() {
			// Set in the constructor because RecyclerView accepts this only before the adapter has
			// observers.
			this.setHasStableIds(true);
			
			reloadItems();
		}
		
		@Override
		public List<Object> getItemList() {
			return items;
		}
		
		public final void reloadItems() {
			items = new ArrayList<>();
			
			if (hotOffers != null) {
				items.addAll(hotOffers);
			}
			
			notifyDataSetChanged();
		}
		
		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			
			if (item instanceof HotOffer) {
				return ((HotOffer) item).getId();
			}
			
			// Items other than offers fall back to hashCode for their ID.
			return item.hashCode();
		}
		
		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			
			// An Integer item is used directly as its layout id. HotOffers get card_hot_offers,
			// and anything else, Strings included, gets cell_empty.
			if (item instanceof Integer) {
				return (Integer) item;
			} else if (item instanceof HotOffer) {
				return R.layout.card_hot_offers;
			} else {
				return R.layout.cell_empty;
			}
		}
	
		@Override
		public void onBindViewHolder(RecyclerView.a0 holder, int position) {
			ListViewHolder listViewHolder = (ListViewHolder) holder;
			
			Object item = getItem(position);
			
			if (item instanceof HotOffer) {
				HotOffer hotOffer = (HotOffer) item;
				
				String imageUrl = AdvertViews.resolveUrl(CommonUtils.firstOrNull(hotOffer.getImageUrls()));
				
				c.f.a.i<Drawable> imageRequest = c.f.a.c_2.d(HomeFragment.this.getContext()).a(imageUrl);
				imageRequest.a(new c.f.a.r.e_2().d());
				imageRequest.a(c.f.a.n.o.d.c_2.c());
				
				c.b.b_2 imageHelper = listViewHolder.getHelper();
				imageHelper.c(R.id.img);
				imageRequest.a((ImageView) imageHelper.d);
				
				boolean multipleSaleDetails = hotOffer.hasMultipleActualPriceOptions();
				
	    		// A sale price that differs from the price wins. Example: price 20, sale 15 and
	    		// several price options show "Now from " plus formatted 15. An equal or null sale
	    		// price shows the plain price, prefixed "From " when there are several options.
	    		if (!CommonUtils.objectsEqual(hotOffer.getPrice(), hotOffer.getSalePrice()) && hotOffer.getSalePrice() != null) {
	    			String text = multipleSaleDetails ? "from " : "";
	    			text = "Now " + text;
	    			
	    			StringBuilder sb = new StringBuilder(text).append(FormatUtils.formatAmount(hotOffer.getSalePrice()));
	    			
	    			c.b.b_2 lblPrice = listViewHolder.getHelper();
					lblPrice.c(R.id.lblPrice);
					lblPrice.a((CharSequence) sb.toString());
	    		} else {
	    			String priceStr = FormatUtils.formatAmount(hotOffer.getPrice());
	    			
	    			if (multipleSaleDetails) {
	        			priceStr = "From " + priceStr;
	    			}
	    			
	    			c.b.b_2 lblPrice = listViewHolder.getHelper();
					lblPrice.c(R.id.lblPrice);
					lblPrice.a((CharSequence) priceStr);
	    		}
	    		
	    		c.b.b_2 lblItemName = listViewHolder.getHelper();
				lblItemName.c(R.id.lblItemName);
				lblItemName.a((CharSequence) hotOffer.getTitle());
			} else if (item instanceof String) {	
				c.b.b_2 titleHelper = listViewHolder.getHelper();
				titleHelper.c(R.id.text1);
				titleHelper.a((CharSequence) (String) item);
			}
		}
		
		@Override
		public RecyclerView.a0 onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.a0 holder = new ListViewHolder(parent, viewType);
			
			if (viewType == R.layout.card_hot_offers) {
				holder.itemView.setBackgroundResource(R.drawable.card_background_outline_with_states);
				
				holder.itemView.setTag(holder);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RecyclerView.a0 holder = (ListViewHolder) view.getTag();
						HotOffer offer = (HotOffer) getItem(holder.getAdapterPosition());
						
						Context context = HomeFragment.this.getContext();
						// The name passed to createIntent includes the offer ID, for example
						// ProductDetailFragment_42 for offer 42. The same ID also goes in as
						// garvetro.advertID.
						StringBuilder baseClassName = new StringBuilder("ProductDetailFragment_").append(offer.getId());
						Intent intent = GenericDetailActivity.createIntent(context, ProductDetailFragment.class, baseClassName.toString(), offer.getTitle());
						intent.putExtra("garvetro.advertID", offer.getId());
						
				        startActivity(intent);
					}
				});
			}
			
			return holder;
		}
		
	}
}
