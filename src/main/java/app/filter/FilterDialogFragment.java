/*
 * Full-screen dialog where the user ticks facet values (availability, taxons, brands, genders,
 * nested taxons) or option values for one browse filter, with a search box that narrows and
 * highlights the list. The BrowseViewModel comes from BrowseSessionStore by the key in the
 * arguments, and ticks are written into its selection sets. Apply stores the same model under a
 * new key and hands that key to the target fragment through onActivityResult. Whenever applied is
 * set, onDismiss drops the original key.
 */
package app.filter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialogFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.util.AdvertViews;
import app.util.FormatUtils;

import app.logging.DebugLogger;

import com.ixdanor.R;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.adapter.WrapContentLinearLayoutManager;
import com.garvetro.appsapi.mobile.Facets;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterDialogFragment
        extends BaseDialogFragment {
    /**
     * Base for both list adapters: subclasses supply the items and their checked state, and this
     * class keeps the search-filtered subset and renders each row with a checkbox and highlighted
     * matches. As an inner class it reads the owning fragment's fields, so it can only be built
     * after onCreate has set the type codes.
     */
    public abstract class FilterAdapter<T> extends BaseListAdapter {
        public List<T> filteredItems;

        public abstract List<T> loadItems();

        public abstract boolean isChecked(T item);

        public abstract void setChecked(T item, boolean checked);

        public abstract void setAllChecked(boolean checked);

        public CharSequence toLabel(T item) {
            return item.toString();
        }

        /**
         * loadItems runs from this constructor, before any subclass constructor body, so subclass
         * implementations may depend only on the outer fragment's state.
         */
        public FilterAdapter() {
            filteredItems = loadItems();
            notifyDataSetChanged();
        }

        /**
         * Matching is a case-insensitive substring test on toString(), not on the label that
         * carries the count; for example, "ik" keeps "Nike". An empty term restores every loaded
         * item.
         */
        public void filter(String searchWord) {
            List<T> filterResult = new ArrayList<>();
            if (FormatUtils.isEmpty(searchWord)) {
                filterResult.addAll(loadItems());
            } else {
                String lowerSearchWord = searchWord.toLowerCase();
                for (T item : loadItems()) {
                    if (item.toString().toLowerCase().contains(lowerSearchWord)) {
                        filterResult.add(item);
                    }
                }
            }
            filteredItems = filterResult;

            notifyDataSetChanged();

        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.cell_filter_menu_item_checkable;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ListViewHolder holder = (ListViewHolder) viewHolder;
            final T item = (T) getItem(position);


            TextView tv = (TextView) holder.getHelper().select(R.id.text1).view;
            // The term is read from the search box at bind time, so each bound row highlights
            // whatever is typed now.
            String searchTerm = getSearchBox(FilterDialogFragment.this).getText().toString().trim();
            SpannableStringBuilder spannable = new AdvertViews.StyledText(toLabel(item));
            if (!FormatUtils.isEmpty(searchTerm)) {
                // Highlight every literal, case-insensitive occurrence of the search term
                Pattern p = Pattern.compile(searchTerm, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
                // Matches are found in toString() but applied to the label. Both subclass labels
                // start with toString(), so the offsets line up and the count suffix is never
                // highlighted.
                Matcher m = p.matcher(item.toString());
                while (m.find()) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_enquiry)), m.start(), m.end(), AdvertViews.StyledText.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            tv.setText(spannable);

            // Set on every bind from the view-model selection, so a recycled row shows the state
            // of its new item.
            holder.getHelper().select(R.id.checkbox).setChecked(isChecked(item));


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder holder = new ListViewHolder(parent, viewType);
            if (viewType == R.layout.cell_filter_menu_item_checkable) {
                // One click listener per holder; it reads the current position at click time, so
                // it stays correct after rows are recycled or the list is re-filtered.
                holder.itemView.setOnClickListener(new FilterItemClickListener(this, holder));

                ((TextView) holder.getHelper().select(R.id.text1).view).setAllCaps(false);
                holder.getHelper().select(R.id.checkbox).applyChecked(true);
            }

            return holder;
        }

        @Override
        public List<T> getItemList() {
            return this.filteredItems;
        }
    }

    /**
     * Selections are kept as slugs in the view model's set for facetType.
     */
    public class FacetFilterAdapter extends FilterAdapter<Facets.Facet> {
        public final Set<String> getSelectedSlugs() {
            // Looked up again on every call rather than cached in the adapter.
            return FilterDialogFragment.this.viewModel.getFacetValues(FilterDialogFragment.this.facetType);
        }

        @Override
        public boolean isChecked(Facets.Facet item) {
            return getSelectedSlugs().contains(item.getSlug());
        }

        @Override
        public void setChecked(Facets.Facet item, boolean checked) {

            if (checked) {
                getSelectedSlugs().add(item.getSlug());
            } else {
                getSelectedSlugs().remove(item.getSlug());
            }

        }

        @Override
        public void setAllChecked(boolean checked) {
            // Check-all takes slugs from the full loaded list, not only the filtered rows;
            // uncheck-all clears the whole set.
            if (checked) {
                Set<String> selectedSlugs = getSelectedSlugs();
                List<Facets.Facet> items = loadItems();
                List<String> slugs = new ArrayList<>();
                if (items != null) {
                    for (Facets.Facet item : items) {
                        slugs.add(item.getSlug());
                    }
                }
                selectedSlugs.addAll(slugs);
            } else {
                getSelectedSlugs().clear();
            }
        }

        @Override
        public CharSequence toLabel(Facets.Facet item) {
            // Without a count the label is the plain name; with one it becomes, for example, "Nike
            // (12)".
            return item.getCount() == null ? super.toLabel(item) : String.format("%s (%d)", item.toString(), item.getCount());
        }

        @Override
        public long getItemId(int position) {
            // Row ids are derived from the slug's hash code.
            return (long) ((Facets.Facet) getItem(position)).getSlug().hashCode();
        }

        @Override
        public List<Facets.Facet> loadItems() {
            BrowseViewModel model = FilterDialogFragment.this.viewModel;
            int type = FilterDialogFragment.this.facetType;
            Facets facets = model.facets;
            List<Facets.Facet> items = null;
            // Facet type codes: 2 availability, 3 taxons, 4 brands, 5 genders, 6 nested taxons
            if (facets != null) {
                if (type == 2) {
                    items = facets.getAvailability();
                } else if (type == 3) {
                    items = (List) facets.getTaxons();
                } else if (type == 4) {
                    items = (List) facets.getBrands();
                } else if (type == 5) {
                    items = facets.getGenders();
                } else if (type == 6) {
                    items = (List) facets.getNestedTaxons();
                }
            }
            // Any other type code, or missing facets, yields null.
            return items;
        }
    }

    /**
     * Selections are kept as integer ids in the view model's set for optionType; the items come
     * from the OptionType passed in the arguments.
     */
    public class OptionFilterAdapter extends FilterAdapter<Facets.OptionValue> {


        public OptionFilterAdapter() {
        }

        public final Set<Integer> getSelectedIds() {
            return FilterDialogFragment.this.viewModel.getFacetIds(FilterDialogFragment.this.optionType);
        }

        @Override
        public void setChecked(final Facets.OptionValue item, boolean checked) {

            if (checked) {
                getSelectedIds().add(item.getId());
            } else {
                getSelectedIds().remove(item.getId());
            }

        }


        @Override
        public boolean isChecked(Facets.OptionValue item) {
            return getSelectedIds().contains(item.getId());
        }

        @Override
        public void setAllChecked(boolean checked) {
            // As with facets, check-all covers every loaded value, not just the visible ones.
            if (checked) {
                Set<Integer> selectedIds = getSelectedIds();
                List<Facets.OptionValue> items = loadItems();
                List<Integer> ids = new ArrayList<>();
                if (items != null) {
                    for (Facets.OptionValue item : items) {
                        ids.add(item.getId());
                    }
                }
                selectedIds.addAll(ids);
            } else {
                getSelectedIds().clear();
            }
        }

        @Override
        public CharSequence toLabel(Facets.OptionValue item) {
            // Always appends the count, for example "Red (4)".
            return String.format("%s (%d)", item.toString(), item.getCount());
        }

        @Override
        public long getItemId(int position) {
            return (long) ((Facets.OptionValue) getItem(position)).getId();
        }

        @Override
        public List<Facets.OptionValue> loadItems() {
            // optionTypeValue is non-null here because onCreate rejects option mode without it.
            return FilterDialogFragment.this.optionTypeValue.getOptionValues();
        }
    }

    public View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_reset:
                    // Clearing the text also fires the search-box watcher, which re-filters with
                    // an empty term.
                    FilterDialogFragment.this.searchBox.setText("");
                    FilterAdapter filterAdapter = (FilterAdapter) FilterDialogFragment.this.list.getAdapter();
                    filterAdapter.setAllChecked(false);
                    // The full list is reloaded and every row is rebound so the cleared boxes
                    // show.
                    filterAdapter.filteredItems = filterAdapter.loadItems();
                    filterAdapter.notifyDataSetChanged();
                    return;
                case R.id.btn_cancel:
                    // Cancel leaves applied false, so the original key stays in the store.
                    FilterDialogFragment.this.dismiss();
                    return;
                case R.id.btn_apply:
                    // Setting applied makes onDismiss remove the original key; the target receives
                    // only the new key.
                    FilterDialogFragment.this.applied = true;
                    Intent intent = new Intent();
                    intent.putExtra("garvetro.browseViewModelId", BrowseSessionStore.getInstance().addViewModel(FilterDialogFragment.this.viewModel));
                    // -1 is the value of Activity.RESULT_OK.
                    FilterDialogFragment.this.getTargetFragment().onActivityResult(FilterDialogFragment.this.getTargetRequestCode(), -1, intent);
                    FilterDialogFragment.this.dismiss();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Set by Apply or by cancelling the dialog; decides whether onDismiss removes the original
     * store entry.
     */
    public boolean applied;
    public BrowseViewModel viewModel;
    public RecyclerView list;
    public EditText searchBox;
    public int facetType;
    public int optionType;
    public Facets.OptionType optionTypeValue;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back-press or outside-touch cancellation also drops the original store entry once
        // dismissal follows.
        this.applied = true;
    }

    /**
     * Static accessor that FilterAdapter rows use to read the current search text.
     */
    public static EditText getSearchBox(FilterDialogFragment dialogFragment) {
        return dialogFragment.searchBox;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FilterDialogTheme);
        this.viewModel = BrowseSessionStore.getInstance().getViewModel(getArguments().getString("garvetro.browseViewModelId"));

        // Without a stored model the dialog dismisses itself before any argument checks, and
        // onCreateView then returns no view.
        if (this.viewModel == null) {
            dismiss();
            return;
        }
        this.facetType = getArguments().getInt("facetType");
        this.optionType = getArguments().getInt("optionType");
        this.optionTypeValue = (Facets.OptionType) getArguments().getSerializable("optionTypeItem");
        // Exactly one code must be non-zero. For example, facetType 3 with optionType 0 passes,
        // while both 0 or both positive throw. Option mode also needs the optionTypeItem argument.
        if ((this.facetType <= 0 || this.optionType <= 0) && (this.facetType != 0 || this.optionType != 0)) {
            if (this.optionType > 0 && this.optionTypeValue == null) {
                throw new InvalidParameterException("Must supply optionType item");
            }
        } else {
            throw new InvalidParameterException("Must supply either facetType OR optionType");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.viewModel == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_filter_dialog_nested, null, false);
        this.list = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.list.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        this.list.addItemDecoration(new DividerItemDecoration(getActivity().getResources().getDrawable(R.drawable.abc_list_divider_holo_light)));
        view.findViewById(R.id.btn_reset).setOnClickListener(this.buttonListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this.buttonListener);
        view.findViewById(R.id.btn_apply).setOnClickListener(this.buttonListener);
        this.searchBox = (EditText) view.findViewById(R.id.edit_text);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (list.getAdapter() != null) {
                    ((FilterAdapter) list.getAdapter()).filter(editable.toString().trim());
                }
            }


        });


        String title = getArguments().getString("GenericDetailActivity.Title");
        // Option dialogs fall back to the OptionType's text for the title; a null title leaves the
        // search hint unchanged.
        if (title == null && this.optionType > 0) {
            title = this.optionTypeValue.toString();
        }
        if (title != null) {
            searchBox.setHint(getString(R.string.filter_keyword_nested_hint) + " " + title);
        }
        ((TextView) view.findViewById(R.id.text1)).setText(title);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.applied) {
            // Removes the key this dialog was opened with; after Apply the model stays reachable
            // under the newer key.
            BrowseSessionStore.getInstance().removeViewModel(getArguments().getString("garvetro.browseViewModelId"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing to do when onCreateView returned no view.
        if (this.list == null) {
            return;
        }
        FilterAdapter adapter = (FilterAdapter) this.list.getAdapter();

        if (adapter == null) {
            // The adapter is built on the first resume only, after onCreate has set the type
            // codes; later resumes reuse it.
            if (this.facetType > 0) {
                adapter = new FacetFilterAdapter();
            } else if (this.optionType > 0) {
                adapter = new OptionFilterAdapter();

            }
            this.list.setAdapter(adapter);
            // Short lists get no search box: with 10 or fewer items the box is hidden, and with 11
            // it stays.
            if (adapter.getItemCount() <= 10) {
                searchBox.setVisibility(View.GONE);
            }
        }
        String text = DebugLogger.textOf(this.searchBox);
        // Re-applies any text still in the box, for example when returning to the dialog.
        if (text.length() > 0) {
            adapter.filter(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
