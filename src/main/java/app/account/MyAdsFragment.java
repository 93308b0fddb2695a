/*
 * Shows the account's adverts in a two-column grid with swipe-to-refresh and a floating add
 * button. loadAds requests the list from the mobile API, and MyAdsLoadCallback stores the response
 * and the load time on this fragment before calling updateList, which pushes the data into
 * AdsAdapter. The fragment is retained, so adverts and lastLoadTime outlive view recreation while
 * onCreateView rebuilds the widgets. The loading state drives the refresh spinner, and each advert
 * cell gets a status badge derived from its published flag and expiry date.
 */
package app.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdanor.R;
import com.garvetro.activity.account.AccountActivity;
import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.appsapi.mobile.AccountAdvert;
import com.garvetro.appsapi.mobile.AccountAdvertListResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.fab.FloatingActionMenu;

import c.l.b.v;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.session.SessionManager;
import app.base.BaseFragment2;
import app.util.AdvertViews;
import app.util.FormatUtils;
import app.query.ViewFinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MyAdsFragment extends BaseFragment2 {

    /**
     * Last successful response; null until the first load completes, and updateList does nothing
     * while it is null.
     */
    public AccountAdvertListResponse adverts;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Wall-clock millis of the last successful load, set by MyAdsLoadCallback and compared in
     * loadAds.
     */
    public long lastLoadTime;

    /**
     * With isRefresh true the cache window is ignored, and with no response yet a request is
     * always sent. Example: after a load at 100000 ms, a non-refresh call at 108000 ms is skipped
     * and one at 112000 ms sends a new request.
     */
    public final void loadAds(boolean isRefresh) {
        // skip reloading if the last load is at most 10 seconds old
        if (adverts != null && !isRefresh && System.currentTimeMillis() - lastLoadTime <= 10000L)
            return;

        RequestDtos.AccountAdsRequest request = new RequestDtos.AccountAdsRequest();
        createApiHelper()
                .get(getIonBuilder(), request)
                .execute()
                .a(new MyAdsLoadCallback(this));
    }

    @Override
    public void onRequestFailed(IonHelper.PendingRequest<?> task, v<?> error) {
        super.onRequestFailed(task, error);
    }

    @Override
    public void onRequestStarted(IonHelper.PendingRequest<?> task) {
        super.onRequestStarted(task);
    }

    @Override
    public IonHelper createApiHelper() {
        // use the mobile API endpoints
        IonHelper helper = super.createApiHelper();
        helper.basePath = "/api/mobile";
        return helper;
    }

    @Override
    public void onLoadingStateChanged() {
        super.onLoadingStateChanged();

        // The update is posted to the layout's queue, and isLoading() is read when the runnable
        // runs, so the spinner reflects the state at that moment.
        if (refreshLayout != null)
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(isLoading());
                }
            });
    }

    /**
     * Reuses the installed AdsAdapter and reloads its rows from adverts; otherwise installs a new
     * adapter, whose constructor loads the rows itself.
     */
    public final void updateList() {
        if (this.adverts == null)
            return;

        if (recyclerView.getAdapter() instanceof AdsAdapter)
            ((AdsAdapter)recyclerView.getAdapter()).reloadItems();
        else
            recyclerView.setAdapter(new AdsAdapter());
    }

    public boolean showsAddButton() {
        return true;
    }

    /**
     * Called by swipe-to-refresh; forces a request regardless of the ten-second window.
     */
    @Override
    public boolean refresh() {
        loadAds(true);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps adverts and lastLoadTime across configuration changes, so
        // loadAds can skip a reload right after recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_my_ads, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(AdvertViews.refreshColors());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // With no signed-in user the tap is ignored. Users who cannot place adverts get a dialog
        // whose OK button switches to the settings tab, and that cast requires the host activity
        // to be AccountActivity.
        View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = SessionManager.instance.user;
                if (user == null)
                    return;

                if (user.canPlaceAdverts()) {
                    Intent i = new Intent(getContext(), NewAdvertActivity.class);
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.create_ad_err_incomplete_profile);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AccountActivity) getActivity()).selectTab(AccountActivity.AccountTab.SETTINGS.ordinal());
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            }
        };
        FloatingActionMenu addButton = (FloatingActionMenu)view.findViewById(R.id.btn_add);
        addButton.setOnMenuButtonClickListener(addClickListener);
        addButton.bringToFront();

        // Any scroll state other than idle hides the add button; it only comes back when scrolling
        // stops near the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int scrollY = recyclerView.computeVerticalScrollOffset();
                    final int frameHeight = recyclerView.computeVerticalScrollExtent();
                    // contentHeight is the scrollable distance: the total range minus the visible
                    // extent.
                    final int contentHeight = recyclerView.computeVerticalScrollRange()-frameHeight;

                    // show the button again only near the top of the list
                    double ratio = (100.0*scrollY) / (float) contentHeight;
                    // Example: offset 40, range 3000 and extent 1000 give contentHeight 2000 and
                    // ratio 2.0, so the button shows; offset 200 gives 10.0 and it stays hidden.
                    // When the list fits, offset and contentHeight are both 0, the division yields
                    // NaN, which casts to 0, so the button shows.
                    if ((int)ratio < 5)
                        addButton.setMenuButtonShown(true);
                } else {
                    addButton.setMenuButtonShown(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the refreshing indicator as the view is torn down.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A request already in flight is not duplicated, and loadAds applies its ten-second
        // window. updateList then shows any cached adverts at once, before a new response arrives.
        if (!isLoading())
            loadAds(false);

        updateList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Rows are either AccountAdvert objects or a placeholder string. The view type of each row is
     * a layout resource id, which is passed to ListViewHolder when holders are created.
     */
    public class AdsAdapter extends BaseListAdapter {
        // outer fragment, used by the item click listener
        final MyAdsFragment fragment = MyAdsFragment.this;
        public List<Object> items;

        public AdsAdapter() {
            // Stable ids come from getItemId: the advert id, or the placeholder's hash code.
            setHasStableIds(true);
            reloadItems();
        }

        /**
         * There are three outcomes: a loaded response gives its advert rows, and an empty response
         * gives no rows at all; no response while idle gives the placeholder text; no response
         * while loading gives an empty list.
         */
        public final void reloadItems() {
            items = new ArrayList<>();

            if (adverts != null) {
                items.addAll(adverts.getAdverts());
            } else if (!isLoading())
                items.add(getString(R.string.empty_filter_result));

            notifyDataSetChanged();
        }


        @Override
        public List<Object> getItemList() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            Object row = getItem(position);
            if (row instanceof AccountAdvert)
                return ((AccountAdvert) row).getId();
            else
                return row.hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            Object row = getItem(position);
            // An Integer row is taken as its own view type. reloadItems only adds adverts and
            // strings, so the placeholder string maps to cell_empty.
            if (row instanceof Integer)
                return (Integer)row;
            else if (row instanceof AccountAdvert)
                return R.layout.grid_item_my_ads;
            else
                return R.layout.cell_empty;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ListViewHolder holder = (ListViewHolder) vh;
            Object row = getItem(position);

            if (row instanceof AccountAdvert) {
                AccountAdvert ad = (AccountAdvert)row;

                ViewFinder f = holder.getHelper();
                f.select(R.id.lblPrice);
                f.text(FormatUtils.formatCurrency(ad.getPrice()));

                f = holder.getHelper();
                f.select(R.id.lblItemName);
                f.text(ad.getTitle());

                f = holder.getHelper();
                f.select(R.id.lblViews);
                f.text(": " + ad.getViewCount());

                f = holder.getHelper();
                f.select(R.id.lblEnquiries);
                f.text(": " + ad.getEnquiries());

                // The image is only set when the advert has at least one URL, and the first URL is
                // the one shown.
                if (ad.getImageUrls().size() > 0) {
                    f = holder.getHelper();
                    f.select(R.id.img);
                    f.image(AdvertViews.resolveUrl(ad.getImageUrls().get(0)));
                }

                // Badge rules: unpublished or no expiry date shows Pending. Published with an
                // expiry in the past, or later on the current day in the fixed zone, shows
                // Expired. Anything else shows active with the days left.
                Date duration = ad.getDateExpiresParsed();
                Date today = new Date();
                boolean isPublished = Boolean.TRUE.equals(ad.getPublished());

                if (isPublished && duration != null) {
                    if (!duration.before(today)) {
                        // Both calendars use the same fixed zone, so the same-day test compares
                        // calendar days there rather than in the device's zone.
                        TimeZone localTime = TimeZone.getTimeZone("Australia/Melbourne");
                        Calendar expiryDate = Calendar.getInstance();
                        expiryDate.setTimeZone(localTime);
                        expiryDate.setTime(duration);
                        Calendar today2 = Calendar.getInstance();
                        today2.setTimeZone(localTime);
                        today2.setTime(today);
                        boolean sameDay = expiryDate.get(Calendar.DAY_OF_YEAR) == today2.get(Calendar.DAY_OF_YEAR) && expiryDate.get(Calendar.YEAR) == today2.get(Calendar.YEAR);
                        // an advert expiring today counts as expired
                        if (!sameDay) {
                            long diff = duration.getTime() - today.getTime();
                            // convert truncates: 2 days 20 hours left shows "Expires: 2 Days", and
                            // an expiry early tomorrow only a few hours away shows 0 Days.
                            long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                            f = holder.getHelper();
                            f.select(R.id.advert_status);
                            f.backgroundColor(R.color.active);

                            f = holder.getHelper();
                            f.select(R.id.status_image);
                            f.setImageResource(R.drawable.ic_clock_white_18dp);

                            f = holder.getHelper();
                            f.select(R.id.status_text);
                            f.text("Expires: " + diffDays + " Days");
                            f.textColor(android.R.color.white);
                            // Returning here skips the expired styling below.
                            return;
                        }
                    }

                    // Reached for a past expiry date or one that falls on today.
                    f = holder.getHelper();
                    f.select(R.id.advert_status);
                    f.backgroundColor(R.color.expired);

                    f = holder.getHelper();
                    f.select(R.id.status_image);
                    f.setImageResource(R.drawable.ic_alarm_white_18dp);

                    f = holder.getHelper();
                    f.select(R.id.status_text);
                    if (f.view instanceof TextView)
                        ((TextView) f.view).setText("Expired");
                    f.textColor(android.R.color.white);
                } else {
                    // Pending also covers a null published flag, since only Boolean.TRUE counts as
                    // published.
                    f = holder.getHelper();
                    f.select(R.id.advert_status);
                    f.backgroundColor(R.color.pending);
                    f.textColor(R.color.material_grey_700);

                    f = holder.getHelper();
                    f.select(R.id.status_image);
                    f.setImageResource(R.drawable.ic_sync_grey600_18dp);

                    f = holder.getHelper();
                    f.select(R.id.status_text);
                    if (f.view instanceof TextView)
                        ((TextView) f.view).setText("Pending");
                    f.textColor(R.color.body_text_2);
                }

            } else if (row instanceof String){
                // The placeholder row shows the empty-result message.
                ViewFinder f = holder.getHelper();
                f.select(R.id.text1);
                f.text((String)row);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder viewHolder = new ListViewHolder(parent, viewType);
            // Only advert cells become clickable. The holder is stored as the view's tag, which
            // AdClickListener reads to find the row position.
            if (viewType == R.layout.grid_item_my_ads) {
                viewHolder.itemView.setBackgroundResource(R.drawable.card_background_with_states);
                viewHolder.itemView.setTag(viewHolder);
                viewHolder.itemView.setOnClickListener(new AdClickListener(this));
            }

            return viewHolder;
        }
    }
}
