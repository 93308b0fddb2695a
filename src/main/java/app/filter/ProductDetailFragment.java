/*
 * Loads one advert into a page whose content views stay hidden until the response arrives, then
 * fills them through populateViews, which may run more than once without resetting the image
 * pager. Every request is built with getIonBuilder, so isLoading covers all of them and onResume
 * only starts a load when none is running, no advert is held and the id was not found. The map
 * panel is revealed by animating its height from zero to the height it had in the layout, with the
 * arrow turned a further 90 degrees. Calls about the owner's advert go through a separate helper
 * rooted at /api/v2.
 */
package app.filter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment2;
import app.network.RequestPath;
import app.session.SessionManager;
import app.util.AdvertViews;
import app.util.FormatUtils;

import c.f.a.c_2;
import c.f.a.i;
import c.l.b.v;

import com.garvetro.activity.FullscreenImageActivity;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;
import com.garvetro.appsapi.mobile.AccountAdvert;
import com.garvetro.appsapi.mobile.AdvertDetail;
import com.garvetro.appsapi.mobile.AdvertDetailResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.ShowSellerAddressResponse;
import com.garvetro.model.ListSession;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.fab.FloatingActionButton;
import com.garvetro.ui.views.fab.FloatingActionMenu;
import com.google.android.gms.maps.SupportMapFragment;
import com.ixdanor.R;

import core.api.ResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mapsdk.model.MapHolder;

/**
 * The product page: loads one advert by the id in its arguments ("garvetro.advertID") and shows its
 * images with page dots, details, seller and a seller map panel. Visitors can add it to the
 * wishlist and contact the seller; the seller's own advert ("accountMyAd") can be published,
 * unpublished and deleted instead.
 */
public class ProductDetailFragment extends BaseFragment2 {
    /** The ids of the views that only make sense once the advert is loaded. */
    private static final int[] CONTENT_VIEWS = {R.id.pager, R.id.vDots, R.id.card_price, R.id.card_item_category,
            R.id.card_item_store, R.id.btnAdd, R.id.enquire_btn, R.id.btn_favourite, R.id.infoText, R.id.mapToggle,
            R.id.btn_contact};

    /**
     * Read from the arguments in onCreate; 0 when the argument is absent, since Bundle.getLong
     * defaults to 0.
     */
    public long advertId;
    /**
     * Null until loadAdvert succeeds; the click handlers that read it rely on the content views
     * staying hidden until then.
     */
    public AdvertDetail advert;
    /** Set when the page shows the user's own advert. */
    public AccountAdvert accountAdvert;
    /**
     * Set through setSellerAddress; when present, populateViews prefers its full address over the
     * seller's city.
     */
    public ShowSellerAddressResponse sellerAddress;
    /** The seller marker, once AdvertMapCallback has placed it. */
    public MapHolder mapHolder;
    /**
     * Set by showNotFound so that onResume does not request the same missing id again.
     */
    public boolean notFound;

    public View rootView;
    public ViewPager pager;
    public LinearLayout dotsLayout;
    public View mapLayout;
    /**
     * The panel's height from the layout, captured before anything animates it; revealMap grows
     * the panel from 0 up to this value.
     */
    public int mapHeight;
    public ValueAnimator mapAnimator;
    public View drawerArrow;
    /**
     * Total arrow rotation in degrees; each revealMap call adds 90, so after two reveals it is
     * 180.
     */
    public float arrowRotation;
    public FloatingActionMenu contactMenu;

    /**
     * Builds a visitor's page only: the owner's mode needs "accountMyAd" in the arguments, which
     * this factory does not set.
     */
    public static ProductDetailFragment newInstance(long advertId) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putLong("garvetro.advertID", advertId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static setter for the seller address; populateViews reads it the next time it runs.
     */
    public static void setSellerAddress(ProductDetailFragment fragment, ShowSellerAddressResponse address) {
        fragment.sellerAddress = address;
    }

    public static View getRootView(ProductDetailFragment fragment) {
        return fragment.rootView;
    }

    /** Opens the map panel: adds the map, grows the panel and turns the arrow. */
    public static void revealMap(ProductDetailFragment fragment) {
        // addMap inserts the map only once, so opening the panel again reuses the existing map.
        fragment.addMap();
        fragment.mapLayout.setVisibility(View.VISIBLE);
        // The panel grows from 0 to its layout height over 500 ms, with ScrollToBottomListener
        // attached to the same animator.
        fragment.mapAnimator = fragment.createHeightAnimator(0, fragment.mapHeight);
        fragment.mapAnimator.addListener(new ScrollToBottomListener(fragment));
        fragment.mapAnimator.start();

        // The arrow turns from its current total to 90 degrees more over the same 500 ms as the
        // panel, for example from 0 to 90, and the total is updated afterwards.
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(fragment.drawerArrow, "rotation", fragment.arrowRotation, fragment.arrowRotation + 90);
        arrowAnimator.setDuration(500);
        arrowAnimator.start();
        fragment.arrowRotation += 90;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            advertId = getArguments().getLong("garvetro.advertID");
            // Null for other sellers' adverts; a value switches the page into the owner's mode,
            // including the options menu.
            accountAdvert = (AccountAdvert) getArguments().getSerializable("accountMyAd");
        }
        // Only the owner's page gets the edit and delete items built in onCreateOptionsMenu.
        setHasOptionsMenu(accountAdvert != null);
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        pager = rootView.findViewById(R.id.pager);
        pager.a(new PageChangeListener(this));
        dotsLayout = rootView.findViewById(R.id.vDots);
        drawerArrow = rootView.findViewById(R.id.drawer_arrow);
        mapLayout = rootView.findViewById(R.id.map_container);
        // Read before any animation changes the params, so it holds the height given in the layout
        // file.
        mapHeight = mapLayout.getLayoutParams().height;
        mapLayout.getViewTreeObserver().addOnPreDrawListener(new RadiusLayoutListener(this));
        rootView.findViewById(R.id.mapToggle).setOnClickListener(new ExpandToggleClickListener(this));

        rootView.findViewById(R.id.btn_favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWishlist(v);
            }
        });
        rootView.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // advert is set by now because btnAdd is one of the content views, which stay
                // hidden until an advert is shown.
                getBaseActivity().addToCart(advert);
            }
        });
        View.OnClickListener emailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailSeller();
            }
        };
        rootView.findViewById(R.id.enquire_btn).setOnClickListener(emailListener);
        rootView.findViewById(R.id.card_item_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSellerInfo();
            }
        });

        contactMenu = rootView.findViewById(R.id.btn_contact);
        contactMenu.findViewById(R.id.action_email).setOnClickListener(emailListener);
        contactMenu.findViewById(R.id.action_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestDtos.ShowSellerPhoneRequest request = new RequestDtos.ShowSellerPhoneRequest()
                        .setSellerId(advert.sellerId).setAdvertId(advert.getId());
                // Built with getIonBuilder so the request counts toward isLoading;
                // PhoneCallCallback receives its response.
                getIonHelper().get(getIonBuilder(), request).execute().a(new PhoneCallCallback(ProductDetailFragment.this));
            }
        });
        contactMenu.findViewById(R.id.action_show_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestDtos.ShowSellerAddressRequest request = new RequestDtos.ShowSellerAddressRequest()
                        .setSellerId(advert.sellerId).setAdvertId(advert.getId());
                getIonHelper().get(getIonBuilder(), request).execute().a(new SellerAddressCallback(ProductDetailFragment.this));
            }
        });
        contactMenu.findViewById(R.id.action_enable_disable_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the advert's current published flag.
                setPublished(!FormatUtils.isTrue(accountAdvert.getPublished()));
            }
        });

        ((TextView) rootView.findViewById(R.id.lblItemName)).setText(null);
        // Content starts hidden; populateViews shows it at once when the view is rebuilt for an
        // advert already held, and otherwise once loading ends.
        setContentVisible(false);
        populateViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips loading when the advert is held, the id is known to be missing, or a request of
        // this fragment is still running, so repeated resumes send no duplicate requests.
        if (advert == null && !notFound && !isLoading()) {
            loadAdvert();
        }
    }

    public final void loadAdvert() {
        RequestDtos.AdvertRequest request = new RequestDtos.AdvertRequest().setAdvertId(advertId);
        getIonHelper().get(getIonBuilder(), request).execute().a(new BaseCallback<AdvertDetailResponse>() {
            @Override
            public void onSuccess(AdvertDetailResponse result) {
                // A good response without an advert is treated the same as a 404.
                if (result.getAdvert() == null) {
                    showNotFound();
                } else {
                    advert = result.getAdvert();
                    populateViews();
                }
            }

            @Override
            public void onFailure(v<AdvertDetailResponse> response) {
                // A 404 shows the not-found state; every other failure falls back to the base
                // callback, which reports the error to the user.
                if (response != null && response.c != null && response.c.b == 404) {
                    showNotFound();
                } else {
                    super.onFailure(response);
                }
            }
        });
    }

    /** Says that the advert does not exist (a bad or removed id). */
    public final void showNotFound() {
        notFound = true;
        // The response can arrive before the view exists or after it is gone; the flag and toast
        // do not depend on it.
        if (rootView != null) {
            setContentVisible(false);
            ((TextView) rootView.findViewById(R.id.lblItemName)).setText("Item not found");
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), "Item not found", Toast.LENGTH_SHORT).show();
        }
    }

    public final void setContentVisible(boolean visible) {
        for (int id : CONTENT_VIEWS) {
            // Needs rootView, and every id in CONTENT_VIEWS must be present in the inflated
            // layout.
            rootView.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the loaded advert; does nothing before the view or the advert exists. */
    public final void populateViews() {
        // Runs from both onCreateView and the load callback, and only the later of the two finds
        // both the view and the advert in place.
        if (rootView == null || advert == null) {
            return;
        }
        setContentVisible(true);
        ((TextView) rootView.findViewById(R.id.lblItemName)).setText(advert.getTitle());
        AdvertViews.bindPrice((TextView) rootView.findViewById(R.id.card_price), advert);
        ((TextView) rootView.findViewById(R.id.card_item_category)).setText(FormatUtils.isEmpty(advert.getTaxonTitle()) ? null : "In " + advert.getTaxonTitle());

        // The seller block: the name, then the full address once fetched, else the city.
        String address = FormatUtils.firstNonEmpty(sellerAddress != null ? sellerAddress.getFullAddress() : null, advert.getSellerCityAddress());
        ((TextView) rootView.findViewById(R.id.card_item_store)).setText(FormatUtils.isEmpty(address)
                ? advert.getSellerName() : advert.getSellerName() + "\n" + address);

        ((TextView) rootView.findViewById(R.id.infoText)).setText(buildDetails());

        // The adapter is built only for a fresh pager, so a later run keeps the image being shown
        // and the dots; a missing image list gives an empty pager with no dots.
        if (pager.getAdapter() == null) {
            List<String> images = advert.getImageUrls() != null ? advert.getImageUrls() : new ArrayList<String>();
            pager.setAdapter(new ImagePagerAdapter(images));
            buildDots(images.size());
        }

        rootView.findViewById(R.id.mapToggle).setVisibility(advert.getLatLng() != null ? View.VISIBLE : View.GONE);
        // The cart button needs in-app buying and a visitor's view; the owner never sees it.
        rootView.findViewById(R.id.btnAdd).setVisibility(advert.canBuyInApp() && accountAdvert == null ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.enquire_btn).setVisibility(accountAdvert == null ? View.VISIBLE : View.GONE);
        View wishlistButton = rootView.findViewById(R.id.btn_favourite);
        wishlistButton.setVisibility(accountAdvert == null ? View.VISIBLE : View.GONE);
        // The activated state mirrors the session wishlist and later tells toggleWishlist whether
        // to remove or add.
        wishlistButton.setActivated(SessionManager.instance.wishlist.isInList(advertId));

        // Visitors get the contact actions, the seller gets the publish toggle.
        boolean own = accountAdvert != null;
        ((FloatingActionButton) contactMenu.findViewById(R.id.action_email)).setVisibilityInMenu(!own);
        ((FloatingActionButton) contactMenu.findViewById(R.id.action_call)).setVisibilityInMenu(!own);
        ((FloatingActionButton) contactMenu.findViewById(R.id.action_show_location)).setVisibilityInMenu(!own && advert.getLatLng() != null);
        FloatingActionButton publishButton = contactMenu.findViewById(R.id.action_enable_disable_ad);
        publishButton.setVisibilityInMenu(own);
        // The label names the action a tap performs, so a published advert shows the disable text.
        if (own) {
            publishButton.setLabelText(FormatUtils.isTrue(accountAdvert.getPublished()) ? R.string.account_manage_disable_ad : R.string.account_manage_enable_ad);
        }
    }

    /** Description, specifications and the advert's facts, one paragraph each. */
    public final CharSequence buildDetails() {
        // Empty sections vanish in appendDetail; for example a description "Good" and brand "B"
        // with nothing else give "Good", a blank line, a styled "Brand" line and "B".
        AdvertViews.StyledText builder = new AdvertViews.StyledText();
        appendDetail(builder, null, advert.getDescription());
        appendDetail(builder, "Specifications", advert.getSpecifications());
        appendDetail(builder, "Brand", advert.getBrandName());
        appendDetail(builder, "Condition", FormatUtils.humanize(advert.getCondition()));
        appendDetail(builder, "Size", advert.getSize());
        appendDetail(builder, "Year", advert.getYear() == null ? null : advert.getYear().toString());
        // An empty feature list is skipped before the features are joined one per line.
        if (advert.getFeatures() != null && !advert.getFeatures().isEmpty()) {
            appendDetail(builder, "Features", FormatUtils.join(advert.getFeatures(), "\n", true));
        }
        return builder;
    }

    private static void appendDetail(AdvertViews.StyledText builder, String heading, String text) {
        // An empty text adds nothing, not even its heading.
        if (FormatUtils.isEmpty(text)) {
            return;
        }
        // A blank line goes between sections but never before the first.
        if (builder.length() > 0) {
            builder.append("\n\n");
        }
        if (heading != null) {
            builder.appendStyled(heading, AdvertViews.headingSpan());
            builder.append('\n');
        }
        builder.appendText(text);
    }

    /** One dot per image; the tag of the dots layout holds the selected dot (see PageChangeListener). */
    public final void buildDots(int count) {
        dotsLayout.removeAllViews();
        dotsLayout.setTag(null);
        // One image or none gets no dots, and the tag stays null.
        if (count < 2) {
            return;
        }
        // 4 dp on each side, so neighbouring dots sit 8 dp apart.
        int margin = AdvertViews.dpToPx(4);
        for (int position = 0; position < count; position++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(position == 0 ? R.drawable.dot_pager : R.drawable.dot_pager_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dotsLayout.addView(dot, params);
        }
        // The first dot is the selected one, matching the drawable it was given above.
        dotsLayout.setTag(dotsLayout.getChildAt(0));
    }

    /** Animates the map panel's height between the two values. */
    public final ValueAnimator createHeightAnimator(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value as the panel's height and sets the params
                // again so the layout is redone.
                ViewGroup.LayoutParams params = mapLayout.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                mapLayout.setLayoutParams(params);
            }
        });
        return animator;
    }

    /** Puts a map into the panel once; AdvertMapCallback marks the seller on it. */
    public final void addMap() {
        // A fragment already in the panel means the map was added earlier.
        if (getChildFragmentManager().a(R.id.map_container) != null) {
            return;
        }
        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().a().a(R.id.map_container, mapFragment, "map").a();
        // AdvertMapCallback gets both this fragment and the new map fragment.
        mapFragment.a(new AdvertMapCallback(this, mapFragment));
    }

    /** Opens a map app at the seller's location (the show-location action). */
    public final void showSellerLocation(ShowSellerAddressResponse location) {
        // No location, or one without coordinates, only gets a toast.
        if (location == null || location.getLatLng() == null) {
            Toast.makeText(getActivity(), "Seller address details unavailable", Toast.LENGTH_SHORT).show();
            return;
        }
        // Locale.US keeps a decimal point and %f gives six places, so 51.5 and -0.12 become
        // q=51.500000,-0.120000(name); the name is URI-encoded so spaces or brackets in it cannot
        // break the query.
        Uri uri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%f,%f(%s)",
                location.getLatitude(), location.getLongitude(), Uri.encode(advert.getSellerName())));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.error_no_maps_app, Toast.LENGTH_SHORT).show();
        }
    }

    public final void emailSeller() {
        // The title is formatted with the seller's name, and the advert title, seller id and
        // advert id follow as extras.
        Intent intent = GenericDetailActivity.createIntent(getActivity(), ContactSellerFragment.class, "ContactSellerFragment",
                getString(R.string.contact_seller_title_format, advert.getSellerName()));
        intent.putExtra("GenericDetailActivity.Subtitle", advert.getTitle());
        intent.putExtra("garvetro.sellerID", advert.sellerId);
        intent.putExtra("garvetro.advertID", advert.getId());
        startActivity(intent);
    }

    /** The seller's store and return policies. */
    public final void showSellerInfo() {
        // The third argument joins "INFO_" with the seller id, for example "INFO_17".
        Intent intent = GenericDetailActivity.createIntent(getActivity(), SellerInfoFragment.class, "INFO_" + advert.sellerId, advert.getSellerName());
        intent.putExtra("infoType", "STORE_AND_RETURN");
        intent.putExtra("garvetro.sellerID", advert.sellerId);
        startActivity(intent);
    }

    public final void toggleWishlist(View view) {
        ListSession wishlist = SessionManager.instance.wishlist;
        RequestDtos.WishlistRequest request = new RequestDtos.WishlistRequest().setAdvert_id(advertId)
                .setList_name(wishlist.listName).setDevice_id(wishlist.getDeviceID());
        // The activated state set in populateViews picks removal or addition; both send the same
        // request body.
        if (view.isActivated()) {
            getIonHelper().delete(getIonBuilder(), request).execute().a(new RemoveFromListCallback(this, wishlist, view));
        } else {
            getIonHelper().post(getIonBuilder(), request).execute().a(new AddToListCallback(this, wishlist, view));
        }
    }

    /** A helper for the listing API (JSON:API under /api/v2). */
    public final IonHelper createListingHelper() {
        // A separate helper with the same hooks, so changing its base path leaves the fragment's
        // own helper as it is; its requests still use getIonBuilder and count toward isLoading.
        IonHelper helper = createApiHelper();
        helper.basePath = "/api/v2";
        return helper;
    }

    /** Fetches the advert document; PublishStateUpdater sends it back with the new state. */
    public final void setPublished(boolean published) {
        IonHelper helper = createListingHelper();
        // The helper is handed on so the follow-up request also goes to the listing API.
        helper.get(getIonBuilder(), new ClientAdvertRequest(accountAdvert.getId())).execute()
                .a(new PublishStateUpdater(this, published, helper));
    }

    public final void deleteAdvert() {
        // Reached only from the OK button of the delete confirmation in onOptionsItemSelected.
        createListingHelper().delete(getIonBuilder(), new DeleteClientAdvertRequest(accountAdvert.getId())).execute()
                .a(new DeleteAdvertCallback(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (accountAdvert != null) {
            // The edit item needs an intent for the edit screen in the arguments; getArguments is
            // not null here because accountAdvert was read from it.
            if (getArguments().getParcelable("garvetro.nextActivityIntent") != null) {
                menu.add(Menu.NONE, R.id.btn_edit, Menu.NONE, R.string.title_activity_edit_item);
            }
            menu.add(Menu.NONE, R.id.btn_delete, Menu.NONE, "Delete");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_edit) {
            startActivity((Intent) getArguments().getParcelable("garvetro.nextActivityIntent"));
            return true;
        }
        if (item.getItemId() == R.id.btn_delete) {
            // A confirmation comes first: OK calls deleteAdvert, and the cancel button has no
            // listener.
            new b.b.k.k.a_2(getActivity()).a("Delete this advert?")
                    .b(R.string.ok, (dialog, which) -> deleteAdvert())
                    .a(R.string.cancel, null)
                    .b();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The advert's images; a tap opens them full screen. */
    public class ImagePagerAdapter extends b.y.a.a_2 {
        public final List<String> images;

        public ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int a() {
            // One page per image string.
            return images.size();
        }

        @Override
        public Object a(ViewGroup container, final int position) {
            // Each page is an inflated image view, added to the container and returned as the
            // page's key, which the identity check below compares.
            ImageView view = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.img_pager_image, container, false);
            i<Drawable> request = c_2.d(container.getContext()).a(AdvertViews.resolveUrl(images.get(position)));
            request.a(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every image is resolved again and the tapped position passed on, so the
                    // full-screen view opens at the same picture.
                    ArrayList<String> urls = new ArrayList<>();
                    for (String image : images) {
                        urls.add(AdvertViews.resolveUrl(image));
                    }
                    Intent intent = new Intent(getActivity(), FullscreenImageActivity.class);
                    intent.putStringArrayListExtra("images", urls);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            // Removes the view that was returned as this page's key.
            container.removeView((View) object);
        }

        @Override
        public boolean a(View view, Object object) {
            return view == object;
        }
    }

    /** The listing API's advert document. */
    @RequestPath(Path = "/client/adverts/{advertId}")
    public static class ClientAdvertRequest implements ResponseHandler<AdvertSingleDocument> {
        /**
         * Fills {advertId} in the path, and the field name matches the placeholder.
         */
        public Long advertId;

        public ClientAdvertRequest(long advertId) {
            this.advertId = advertId;
        }

        @Override
        public Object getResponseType() {
            // Matches the generic parameter, AdvertSingleDocument.
            return AdvertSingleDocument.class;
        }
    }

    /** Removes an advert through the listing API. */
    @RequestPath(Path = "/client/adverts/{advertId}")
    public static class DeleteClientAdvertRequest implements ResponseHandler<Void> {
        /**
         * Same path as ClientAdvertRequest; the delete verb chosen in deleteAdvert tells them
         * apart.
         */
        public Long advertId;

        public DeleteClientAdvertRequest(long advertId) {
            this.advertId = advertId;
        }

        @Override
        public Object getResponseType() {
            // Void matches the generic parameter, so there is no typed body to read.
            return Void.class;
        }
    }
}
