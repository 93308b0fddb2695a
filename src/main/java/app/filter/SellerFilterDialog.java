/*
 * Lets the user search sellers by name, optionally near the browse model's location, pick one, and
 * send the updated model back to the target fragment. The model is fetched from BrowseSessionStore
 * by an argument id. Apply registers it again and returns the new id in the result intent, and
 * discardOnDismiss decides whether the argument id is removed when the dialog goes away. Edits of
 * three or more characters are debounced through a Handler, which runs SellerSearchFilter against
 * the list's adapter. The filter publishes into that adapter and reports back through
 * onFilterComplete. pendingRequests, counted by the request callbacks, drives the loading
 * indicator.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import c.b.a_2;
import c.l.b.v;

import app.base.BaseDialogFragment;
import app.util.AdvertViews;
import app.util.FormatUtils;
import app.ui.widget.fab.CommonUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Seller;
import com.garvetro.model.SearchLocation;
import com.garvetro.network.IonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SellerFilterDialog extends BaseDialogFragment implements Filter.FilterListener {

    /**
     * Runs the debounced search; each message carries the typed text, and the weak reference stops
     * a queued message from holding the dialog once it is gone.
     */
    public static final class SellerSearchHandler extends Handler {

        public final WeakReference<SellerFilterDialog> activityRef;

        public SellerSearchHandler(SellerFilterDialog activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SellerFilterDialog parentActivity = activityRef.get();

            // Skips the search when the dialog has been collected, is no longer added, or its list
            // has no adapter yet.
            if (parentActivity != null && parentActivity.isAdded() && adapterOf(parentActivity) != null) {
                // now do the search
                SellerAdapter adapter = parentActivity.getSellerAdapter();
                // Resets the shown rows to the full cached sellers before a new filter pass
                // publishes into the same adapter.
                adapter.rebuildDisplayList();
                SellerSearchFilter searchFilter = new SellerSearchFilter(adapter);
                searchFilter.filter((CharSequence) msg.obj, parentActivity);
            }
        }
    }

    /**
     * In-flight requests, raised by onRequestStarted and lowered by onRequestFinished; any value
     * above zero shows the loading indicator.
     */
    public int pendingRequests;

    public TextView searchText;

    public BrowseViewModel viewModel;

    public final SellerSearchHandler searchHandler = new SellerSearchHandler(this);

    /**
     * Delay in milliseconds between the last qualifying keystroke and the search.
     */
    public int wTypingToStart = 750;

    public a_2 sip;

    public View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_apply:
                    final Intent result = new Intent();
                    SellerAdapter adapter = getSellerAdapter();

                    // Set before dismiss so onDismiss removes the model under the argument id,
                    // since the result carries the id returned by addViewModel instead.
                    discardOnDismiss = true;

                    // Copies the results and their query into the model only when the adapter
                    // holds a non-empty list, so applying after a reset keeps the model's earlier
                    // seller list.
                    if (adapter != null && !FormatUtils.isEmpty(adapter.sellers)) {
                        viewModel.sellers.clear();
                        viewModel.sellers.addAll(adapter.sellers);
                        viewModel.sellerFilter = adapter.lastQuery;
                    }

                    BrowseSessionStore bs = BrowseSessionStore.getInstance();
                    result.putExtra("garvetro.browseViewModelId", bs.addViewModel(viewModel));

                    // The result goes straight to the target fragment's onActivityResult with
                    // RESULT_OK.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
                    dismiss();
                    break;
                case R.id.btn_reset:
                    // Reset clears the text, the chosen seller and the cached results; the list is
                    // rebuilt only if something was cached.
                    searchText.setText("");
                    viewModel.setSeller(null);

                    adapter = getSellerAdapter();

                    if (adapter.sellers != null) {
                        adapter.sellers = null;
                        adapter.rebuildDisplayList();
                    }
                    break;
            }
        }
    };

    /**
     * Same lookup as getSellerAdapter but usable from the static handler; it reads the adapter
     * from the android.R.id.list view, so it needs a created view.
     */
    public static SellerAdapter adapterOf(SellerFilterDialog dlg) {
        return (SellerAdapter) ((ListView) dlg.getView().findViewById(android.R.id.list)).getAdapter();
    }

    @Override
    public void onRequestStarted(final IonHelper.PendingRequest<?> request) {
        // The count changes immediately; the indicator redraw is posted to the UI thread and
        // skipped when the dialog has no activity.
        pendingRequests++;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLoadingIndicator();
                }
            });
        }
    }

    @Override
    public void updateLoadingIndicator() {
        super.updateLoadingIndicator();
        // do our bit
        sip.c(R.id.pb_loading_indicator);
        // The visibility passed depends only on whether at least one request is pending.
        sip.g(pendingRequests > 0 ? View.VISIBLE : View.GONE);
    }

    public final SellerAdapter getSellerAdapter() {
        return (SellerAdapter) ((ListView) getView().findViewById(android.R.id.list)).getAdapter();
    }

    /**
     * When true, onDismiss removes the model from BrowseSessionStore; only apply and cancel set
     * it, so other dismissals leave the model stored.
     */
    public boolean discardOnDismiss;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        discardOnDismiss = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FilterDialogTheme);

        // If no model exists for the argument id, the dialog dismisses itself and onCreateView
        // then returns no view.
        viewModel = BrowseSessionStore
                .getInstance()
                .getViewModel(getArguments().getString("garvetro.browseViewModelId"));

        if (viewModel == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (viewModel == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_seller_search_dialog, container, false);

        sip = new a_2(v);
        sip.c(R.id.pb_loading_indicator);
        sip.g(View.GONE);

        v.findViewById(R.id.btn_reset).setOnClickListener(clickHandler);
        v.findViewById(R.id.btn_apply).setOnClickListener(clickHandler);

        searchText = (TextView) v.findViewById(R.id.text_search);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // trigger the search update operation
                final SellerAdapter adapter = adapterOf(SellerFilterDialog.this);
                // Text of three or more characters queues a search after wTypingToStart, replacing
                // any still-queued one. For example, typing "acm" then "acme" quickly runs only
                // "acme". Shorter text queues nothing.
                if (s.length() >= 3) {
                    searchHandler.removeMessages(100);
                    Message message2invoke = searchHandler.obtainMessage(100, s);
                    searchHandler.sendMessageDelayed(message2invoke, wTypingToStart);
                }
                else if (s.length() < 1 && adapter != null) {
                }
            }
        });

        return v;
    }

    // called back when the filter has finished
    @Override
    public void onFilterComplete(int count) {
        // The filter can finish after the view is destroyed; in that case nothing is updated.
        if (getView() == null) {
            return;
        }
        updateLoadingIndicator();
        ((ListView) getView().findViewById(android.R.id.list)).onFilterComplete(count);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (discardOnDismiss) {
            BrowseSessionStore.getInstance()
                    .removeViewModel(getArguments().getString("garvetro.browseViewModelId"));
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Backs the list. sellers holds the last fetched results and lastQuery the normalised query
     * that produced them, which SellerSearchFilter treats as a cache. displayedSellers is the list
     * actually shown.
     */
    public class SellerAdapter extends BaseAdapter implements Filterable {

        // the owning dialog, used by SellerSearchFilter
        public final SellerFilterDialog dialog = SellerFilterDialog.this;

        public String lastQuery;

        public List<Seller> displayedSellers;

        public List<Seller> sellers;

        public SellerAdapter() {
            // Starts with an empty display list so getCount works before any sellers are set.
            rebuildDisplayList();
        }

        @Override
        public int getCount() {
            return displayedSellers.size();
        }

        @Override
        public Filter getFilter() {
            return new SellerSearchFilter(this);
        }

        @Override
        public Object getItem(int position) {
            return displayedSellers.get(position);
        }

        @Override
        public long getItemId(int position) {
            Seller seller = displayedSellers.get(position);
            return seller.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_seller_search_result_checkable, parent, false);
            }

            Seller seller = displayedSellers.get(position);

            boolean isPrivate = seller.isPrivate();

            AdvertViews.StyledText b = new AdvertViews.StyledText();

            // The current search text is highlighted inside the shown name.
            String queryText = searchText.getText().toString();

            // LITERAL treats the typed text as plain characters and matching ignores case; for
            // example, "bo" in "Bob's Bookshop" colours characters 0 to 2 and 6 to 8.
            Pattern pattern = Pattern.compile(queryText, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);

            // Private sellers are shown by first name, all others by business name.
            if (isPrivate)
                b.appendText(seller.getFirstName());
            else
                b.appendText(seller.getBusinessName());

            if (!FormatUtils.isEmpty(queryText)) {
                Matcher matcher = pattern.matcher(b.toString());

                while (matcher.find()) {
                    b.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.text_color_highight)),
                            matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The second line is the title-cased seller type and the address; the radio button is
            // checked when this seller's id equals the model's selected seller id.
            AdvertViews.setLabelAndValue(convertView, b, FormatUtils.titleCase(seller.getType()) + "\n" + seller.getAddress());
            ((RadioButton) convertView.findViewById(R.id.radio_button)).setChecked(CommonUtils.objectsEqual(viewModel.getSellerId(), seller.getId()));

            return convertView;
        }

        public final void rebuildDisplayList() {
            // Always builds a new list, so the shown rows are a copy of sellers, or empty when
            // sellers is null.
            this.displayedSellers = new ArrayList<>();
            if (sellers != null) {
                this.displayedSellers.addAll(sellers);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        final ListView listView = ((ListView) getView().findViewById(android.R.id.list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row selects that seller in the model, and the redraw moves the radio
                // check.
                viewModel.setSeller((Seller) parent.getAdapter().getItem(position));
                getSellerAdapter().notifyDataSetChanged();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Hides the keyboard once per touch-scroll gesture; any other scroll state rearms it.
            public boolean keyboardHidden;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !keyboardHidden) {
                    InputMethodManager imm = (InputMethodManager) searchText
                            .getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    keyboardHidden = true;
                }
                else if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
                    keyboardHidden = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // change the divider
        listView.setDivider(getResources().getDrawable(R.drawable.abc_list_divider_holo_light));

        // Seeded from the model only on first creation; after a state restore the adapter starts
        // empty.
        SellerAdapter usaf = new SellerAdapter();

        if (savedInstanceState == null) {
            // Setting the saved filter fires the text watcher. With three or more characters it
            // queues a search that the filter answers from the cached query and sellers set just
            // below.
            searchText.setText(viewModel.sellerFilter);

            usaf.sellers = new ArrayList<>(viewModel.sellers);
            usaf.lastQuery = viewModel.sellerFilter;
            usaf.rebuildDisplayList();
        }

        // now we have the model so we can set this
        SearchLocation location = viewModel.location;
        if (location != null) {
            // The hint names the model's location when one is set.
            searchText.setHint(getString(R.string.filter_seller_hint_by_location_format, location.getHeadingText()));
        }

        ((ListView) getView().findViewById(android.R.id.list)).setAdapter(usaf);

        // Focuses the search box and requests the keyboard so typing can start at once.
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onRequestFinished(final IonHelper.PendingRequest<?> request, v<?> result) {
        // Mirrors onRequestStarted: the count drops now and the indicator is redrawn on the UI
        // thread.
        pendingRequests--;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLoadingIndicator();
                }
            });
        }
    }
}
