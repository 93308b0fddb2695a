/*
 * Shows adverts as a swipeable card deck and reports each swipe to the server. onCreateView builds
 * the layout, the deck and an empty AdvertAdapter. onResume then either requests the feed through
 * loadFeed or rebinds the adapter to the feed already held, and FeedCallback fills both when the
 * response arrives. setupButtons wires the rewind, dislike, wishlist and cart buttons plus the
 * deck callbacks, so it must follow onCreateView, which sets the views and animation it uses. A
 * right swipe posts the advert to the wishlist list and a left swipe posts it to the dislike list,
 * both tagged with the deviceId stored by loadFeed.
 */
package app.filter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import c.b.b_2;
import c.f.a.c_2;
import c.f.a.i;
import c.l.b.k;
import c.l.b.v;
import app.base.BaseFragment2;
import app.image.CroppingBitmapDrawable;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FieldBinder;

import com.ixdanor.R;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.FeedResponse;
import com.garvetro.appsapi.mobile.RequestDtos.FeedRequest;
import com.garvetro.appsapi.mobile.RequestDtos.WishlistRequest;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.swipedeck.SwipeDeck;
import com.garvetro.ui.views.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SwipeFragment extends BaseFragment2 {
  public SwipeDeck swipeDeck;
  /**
   * Null until the first feed response; once set, onResume rewires the buttons and reuses it
   * instead of loading again.
   */
  public FeedResponse feed;
  /**
   * Cleared by FeedCallback when the feed request fails.
   */
  public boolean feedLoading;
  public AdvertAdapter adapter;
  public ImageButton wishlistButton;
  public ImageButton dislikeButton;
  /**
   * Shared by the cart, dislike and wishlist buttons.
   */
  public Animation scaleOutAnimation;
  public View rootView;
  /**
   * True only while a button click's swipeTopCard call runs; the swipe callbacks read it to choose
   * the scale-out animation over a pulse.
   */
  public boolean programmaticSwipe;
  /**
   * FeedCallback leaves out any later-response advert whose id is in this set.
   */
  public HashSet<Long> seenAdvertIds = new HashSet<>();
  /**
   * Filled by loadFeed from ANDROID_ID and sent with every dislike and wishlist post.
   */
  public String deviceId;

  /**
   * Returns the live set, not a copy.
   */
  public static HashSet getSeenIds(SwipeFragment fragment) {
    return fragment.seenAdvertIds;
  }

  public static void fetchFeed(SwipeFragment fragment) {
    fragment.loadFeed();
  }

  @Override public IonHelper createApiHelper() {
    IonHelper apiHelper = super.createApiHelper();
    // Every helper built here, including those for dislike and wishlist posts, uses this base
    // path.
    apiHelper.basePath = "/api/mobile";
    return apiHelper;
  }

  @Override public boolean refresh() {
    return super.refresh();
  }

  /**
   * Reads the device id afresh on each call, which needs the fragment attached so getContext is
   * non-null. It then sends a GET feed request whose response goes to a FeedCallback for this
   * fragment.
   */
  public final void loadFeed() {
    deviceId = Settings.Secure.getString(getContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);

    IonHelper apiHelper = createApiHelper();
    FeedRequest request = new FeedRequest().setDevice_id(deviceId);
    apiHelper.get(apiHelper.ion.a(this), request).execute().a(new FeedCallback(this));
  }

  /**
   * Runs on the first feed response when the view exists, and on every onResume that has a feed.
   * setOnClickListener replaces any earlier listener, so repeat calls do not stack click handlers.
   */
  public final void setupButtons() {
    final View rewindButton = rootView.findViewById(R.id.btn_rewind);
    rewindButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        swipeDeck.rewind();
        // Refresh the icon after rewinding so its tint shows whether another rewind is possible.
        updateRewindIcon(SwipeFragment.this, (FloatingActionButton) view);
      }
    });

    dislikeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The flag brackets the swipe so the swipe callback can tell a button press from a drag.
        programmaticSwipe = true;
        swipeDeck.swipeTopCardLeft(1000);
        programmaticSwipe = false;
      }
    });

    wishlistButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        programmaticSwipe = true;
        swipeDeck.swipeTopCardRight(1000);
        programmaticSwipe = false;
      }
    });

    final View cartButton = rootView.findViewById(R.id.btn_cart);
    cartButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        cartButton.startAnimation(scaleOutAnimation);

        // Look up the top card's advert by id; when no advert matches, nothing is added to the
        // cart, but the top card is still removed.
        Long topItem = swipeDeck.getTopCardItemId();
        Advert topAdvert = adapter.findAdvertById(topItem);

        if(topAdvert != null) {
          getBaseActivity().addToCart(topAdvert);
        }

        swipeDeck.removeTopCard();
        // Rebuild the adapter's list from the feed and notify the deck after the removal.
        adapter.setAdverts(feed.getAdverts());
      }
    });

    swipeDeck.setCallback(new SwipeDeck.SwipeDeckCallback() {
      @Override public void onCardDragged(float scrollPercentage) {
        // Clamp the drag to ±0.7 so a button grows to at most 1.7 times, matching pulse's starting
        // scale; e.g. 0.9 gives wishlist scale 1.7 and -0.3 gives dislike scale 1.3.
        float scalePercentage = (float) (scrollPercentage > 0 ? Math.min(0.7, scrollPercentage)
            : Math.max(-0.7, scrollPercentage));
        // Within ±0.01 the drag counts as centred, and both buttons reset to normal size with no
        // tint.
        if (Math.abs(scalePercentage) > 0.01f) {
          if (scalePercentage > 0) {
            wishlistButton.setScaleX(1 + scalePercentage);
            wishlistButton.setScaleY(1 + scalePercentage);
            wishlistButton.setColorFilter(getResources().getColor(R.color.theme_highlight));
            wishlistButton.setActivated(true);
            dislikeButton.setColorFilter(Color.TRANSPARENT);
            dislikeButton.setActivated(false);
          } else {
            dislikeButton.setScaleX(1 + Math.abs(scalePercentage));
            dislikeButton.setScaleY(1 + Math.abs(scalePercentage));
            dislikeButton.setColorFilter(getResources().getColor(R.color.theme_highlight));
            dislikeButton.setActivated(true);
            wishlistButton.setColorFilter(Color.TRANSPARENT);
            wishlistButton.setActivated(false);
          }
        } else {
          wishlistButton.setScaleX(1);
          wishlistButton.setScaleY(1);
          wishlistButton.setColorFilter(Color.TRANSPARENT);
          wishlistButton.setActivated(false);
          dislikeButton.setScaleX(1);
          dislikeButton.setScaleY(1);
          dislikeButton.setColorFilter(Color.TRANSPARENT);
          dislikeButton.setActivated(false);
        }
      }

      @Override public void cardSwipedRight(long itemId) {
        String message = "" + itemId + "swiped right";
        // A button-driven swipe plays the scale-out animation; a drag plays the pulse.
        if (programmaticSwipe) {
          wishlistButton.startAnimation(scaleOutAnimation);
        } else {
          pulse(wishlistButton);
        }
        Advert advert = adapter.findAdvertById(itemId);
        addToWishlist(advert);
        updateRewindIcon(SwipeFragment.this, (FloatingActionButton) rootView.findViewById(R.id.btn_rewind));
      }

      @Override public void cardSwipedLeft(long itemId) {
        // Mirrors the right swipe but posts to the dislike list and leaves the local wishlist
        // alone.
        Advert advert = adapter.findAdvertById(itemId);
        if (programmaticSwipe) {
          dislikeButton.startAnimation(scaleOutAnimation);
        } else {
          pulse(dislikeButton);
        }
        updateRewindIcon(SwipeFragment.this, (FloatingActionButton) rootView.findViewById(R.id.btn_rewind));
        dislike(advert);
      }

      @Override public boolean canSwipe(long itemId) {
        return true;
      }
    });
  }

  /**
   * Posts the advert to the "dislike" list with deviceId, and success does nothing. Because the
   * body is a WishlistRequest, onRequestFailed handles its failures like wishlist ones.
   */
  public final void dislike(Advert advert) {
    String message = "Dislike: " + advert.getTitle();

    WishlistRequest request = new WishlistRequest().setAdvert_id(advert.getId())
        .setList_name("dislike")
        .setDevice_id(deviceId);
    createApiHelper().post(getIonBuilder(), request).execute().a(new VoidCallback() {
      @Override public void onSuccess(v<Void> response) {
      }
    });
  }

  /**
   * Posts the advert to the "wishlist" list; WishlistCallback records it locally only on success.
   */
  public final void addToWishlist(final Advert advert) {
    String message = "Wishlist: " + advert.getTitle();

    WishlistRequest request = new WishlistRequest().setAdvert_id(advert.getId())
        .setList_name("wishlist")
        .setDevice_id(deviceId);
    createApiHelper().post(getIonBuilder(), request).execute().a(new WishlistCallback(this, advert));
  }

  /**
   * Uses the same icon in both states, tinted white when the deck can rewind and grey otherwise.
   */
  public static void updateRewindIcon(SwipeFragment swipeFragment, FloatingActionButton rewindButton) {
    if(swipeFragment.swipeDeck.canRewind()) {
      Drawable drawable = AdvertViews.getTintedDrawable(swipeFragment.getActivity(),
          R.drawable.ic_replay_white_24dp,
          swipeFragment.getResources().getColor(R.color.white));
      rewindButton.setImageDrawable(drawable);
    } else {
      Drawable drawable = AdvertViews.getTintedDrawable(swipeFragment.getActivity(),
          R.drawable.ic_replay_white_24dp,
          swipeFragment.getResources().getColor(R.color.tint_grey));
      rewindButton.setImageDrawable(drawable);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_swipey, container, false);
    CroppingBitmapDrawable background = new CroppingBitmapDrawable(getResources(), R.drawable.bx_bg_dark, false);
    background.animate = true;
    background.setBackgroundColor(getResources().getColor(R.color.action_bar_bg));
    rootView.setBackgroundDrawable(background);

    swipeDeck = (SwipeDeck) rootView.findViewById(R.id.swipe_deck);

    // A new, empty adapter is made with each view; onResume or FeedCallback fills it from feed.
    adapter = new AdvertAdapter();

    swipeDeck.setAdapter(adapter);
    // setZ exists only from Lollipop; the elevation is 5 scaled by screen density.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      swipeDeck.setZ(5 * AdvertViews.density);
    }

    scaleOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);

    dislikeButton = (ImageButton) rootView.findViewById(R.id.btn_delete);
    wishlistButton = (ImageButton) rootView.findViewById(R.id.btn_favourite);

    // The rewind icon starts with the grey tint that updateRewindIcon uses when no rewind is
    // possible.
    Drawable drawable = AdvertViews.getTintedDrawable(getActivity(), R.drawable.ic_replay_white_24dp, getResources().getColor(R.color.tint_grey));
    FloatingActionButton rewindButton = (FloatingActionButton) rootView.findViewById(R.id.btn_rewind);
    rewindButton.setImageDrawable(drawable);

    return rootView;
  }

  public void onResume() {
    super.onResume();
    // A retained feed means a recreated view still needs its button listeners and its new adapter
    // filled.
    if (feed != null) {
      setupButtons();
    }

    // A new feed is requested only when there is no feed and the base reports no load in progress.
    if (feed != null || isLoading()) {
      if (feed != null) {
        adapter.setAdverts(feed.getAdverts());
      }
    } else {
      loadFeed();
    }
  }

  /**
   * Holds its own copy of the adverts and reports each advert's id as the item id, so the deck
   * callbacks and findAdvertById can map ids back to adverts.
   */
  public class AdvertAdapter extends BaseAdapter {
    public List<Advert> adverts = new ArrayList<Advert>();

    /**
     * Always starts a new list, so later changes to the passed list stay hidden until the next
     * call; null yields an empty deck.
     */
    public void setAdverts(List<Advert> list) {
      adverts = new ArrayList<Advert>();
      if (list != null) {
        adverts.addAll(list);
      }
      notifyDataSetChanged();
    }

    @Override public int getCount() {
      return adverts.size();
    }

    @Override public Object getItem(int position) {
      return adverts.get(position);
    }

    public Advert getAdvertAt(int position) {
      return adverts.get(position);
    }

    @Override public long getItemId(int position) {
      return adverts.get(position).getId();
    }

    @Override public View getView(int position, View convertView, final ViewGroup container) {
      final Advert advert = adverts.get(position);
      String tag = (convertView == null ? "convertView null"
          : "" + convertView.getTag())
          + " " + advert.getTitle();
      // Recycled views keep the title tag from when they were first inflated.
      if (convertView == null) {
        convertView = LayoutInflater.from(container.getContext()).inflate(
            R.layout.swipey_card_item, container, false);
        convertView.setTag(advert.getTitle());
      }

      b_2 finder = new FieldBinder(convertView);
      AdvertViews.bindPrice((TextView) convertView.findViewById(R.id.card_price), advert);
      String imgUrl = AdvertViews.resolveUrl(CommonUtils.firstOrNull(advert.getImageUrls()));

      finder.c(R.id.preview_image);
      final ImageView image = (ImageView) ((FieldBinder) finder).view;
      // Only reload the image when the view is not already showing this URL.
      if(!CommonUtils.objectsEqual(imgUrl, image.getTag(R.id.swipey_image_tag))) {
        i<Drawable> requestBuilder = c_2.d(getContext()).a(imgUrl);
        requestBuilder.a(new c.f.a.r.e_2().d());
        requestBuilder.a(c.f.a.n.o.d.c_2.c());
        requestBuilder.a(image);
        // The URL sits under its own tag key, separate from the view's plain tag, so rebinding a
        // card to the same URL skips the reload.
        image.setTag(R.id.swipey_image_tag, imgUrl);
      }
      finder.c(R.id.preview_item_name);
      ((FieldBinder) finder).setText(advert.getTitle());
      finder.c(R.id.preview_item_category);
      ((FieldBinder) finder).setText("In " + advert.getTaxonTitle());
      finder.c(R.id.preview_item_store);
      ((FieldBinder) finder).setText(advert.getSellerName());

      // The listener is replaced on every bind so a recycled card opens the advert it now shows.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(getContext(), ProductDetailActivity.class);
          intent.putExtra("garvetro.advertID", advert.getId());
          startActivity(intent);
        }
      });
      return convertView;
    }

    /**
     * Linear scan; returns the first advert whose id matches, or null when none does.
     */
    public Advert findAdvertById(long itemId) {
      for (int i = 0; i < getCount(); i++) {
        if (getItemId(i) == itemId) {
          return getAdvertAt(i);
        }
      }
      return null;
    }
  }

  /**
   * Scales both axes from 1.7 down to 1.0 over the anim_time_medium duration; the property's
   * getter reads only scaleX.
   */
  public final void pulse(View view) {
    float start = 1.7f;
    float finish = 1.0f;
    ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, new Property<View, Float>(Float.class, "scale") {
      @Override public Float get(View object) {
        return object.getScaleX();
      }

      @Override public void set(View object, Float value) {
        object.setScaleX(value);
        object.setScaleY(value);
      }
    }, start, finish);
    scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    scaleAnimator.setDuration(getResources().getInteger(R.integer.anim_time_medium));
    scaleAnimator.start();
  }

  @Override public void onRequestFailed(IonHelper.PendingRequest<?> request, v<?> response) {
    // Dislike posts also use WishlistRequest bodies, so they take this branch too.
    if(request.body instanceof WishlistRequest) {
      // Wishlist request errors bypass the default error handling.
      ((k) request.builder).a((Object) "swipey_wishlist_requests_wont_refresh");
    } else {
      super.onRequestFailed(request, response);
    }
  }

  @Override public boolean isRefreshable() {
    return false;
  }

}
