/*
 * Shows a dialog for picking one taxon from the nested taxon tree in a BrowseViewModel, which is
 * looked up in BrowseSessionStore by the id passed in the arguments. The adapter builds its rows
 * from the view model's taxonSlug or, while the search field holds text, from title matches across
 * the whole tree. Row clicks change taxonSlug and rebuild the list. onResume and the reset button
 * go through updateList, which creates the adapter on first use. Apply stores the view model under
 * a new id, passes that id to the target fragment through onActivityResult and dismisses;
 * onDismiss then drops the entry under the original id when applied is set.
 */
package app.filter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialogFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;

import app.logging.DebugLogger;
import app.query.ViewFinder;

import com.ixdanor.R;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.adapter.WrapContentLinearLayoutManager;
import com.garvetro.appsapi.mobile.Facets.NestedTaxon;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterDialogFragment2 extends BaseDialogFragment {
    public RecyclerView recyclerView;
    public EditText searchEditText;

    public BrowseViewModel viewModel;

    /**
     * Set by apply and by onCancel; when true, onDismiss removes the view model entry stored under
     * the argument id. The cancel button dismisses without setting it.
     */
    public boolean applied;

    /**
     * One row. The last element of path is the node the row shows, and depth drives the indent and
     * the checkbox rule. In mode 1, child rows of the selected node are marked expandable and get
     * a one-element path; ancestor rows get the path prefix from the root.
     */
    public class TaxonItem {
        public List<NestedTaxon> path;
        public int depth;
        public boolean expandable;

        public TaxonItem(List<NestedTaxon> path, int depth) {
            this.path = path;
            this.depth = depth;
        }
    }

    public class TaxonFilterAdapter extends BaseListAdapter {
        public List<TaxonItem> items = new ArrayList<>();
        /**
         * Root-to-node path of the selection in mode 1; in mode 0 selectBySlug stores the
         * top-level list here, and filterByTitle leaves it unchanged.
         */
        public List<NestedTaxon> selectedPath;
        // 0: top level taxons, 1: selected path with its children, 2: search results
        public int mode;

        // Outer fragment, reachable from the item click listener
        final FilterDialogFragment2 fragment = FilterDialogFragment2.this;

        TaxonFilterAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder holder = new ListViewHolder(parent, viewType);
            // getItemViewType returns this layout for every position, so every holder gets the tag
            // and the click listener.
            if (viewType == R.layout.cell_filter_menu_item_nested_checkable) {
                // The click listener reads the holder back from this tag to find the row's adapter
                // position at click time.
                holder.itemView.setTag(holder);
                holder.itemView.setOnClickListener(new TaxonItemClickListener(this));
                ViewFinder title = holder.getHelper();
                title.select(R.id.text1);
                ((TextView) title.view).setAllCaps(false);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder viewHolder = (ListViewHolder) holder;
            TaxonItem item = (TaxonItem) getItem(position);
            NestedTaxon node = CommonUtils.lastElement(item.path);

            ViewFinder title = viewHolder.getHelper();
            title.select(R.id.text1);
            TextView textView = (TextView) title.view;
            // Modes 0 and 1 draw an indented, checkable tree row; mode 2 draws a flat search hit
            // with highlighted text.
            boolean nestedMode = (mode == 1 || mode == 0);
            boolean searchMode = (mode == 2);
            if (nestedMode) {
                String text = node.getName();
                // Top-level rows and child rows get the node count appended, so a count of 12 adds
                // " (12)" after the name; ancestor rows in mode 1 show the name alone.
                textView.setText((item.expandable || mode == 0) ? DebugLogger.message(text).append(String.format(" (%d)", node.getCount())).toString() : text);

                // 20dp per level, capped at 6 levels: depth 2 gives 40dp, depth 9 gives 120dp,
                // then converted to pixels.
                int indent = AdvertViews.dpToPx(Math.min(item.depth, 6) * 20);
                ViewFinder subtitle = viewHolder.getHelper();
                subtitle.select(R.id.text2);
                subtitle.setVisibility(View.GONE);
                ViewFinder icon = viewHolder.getHelper();
                icon.select(R.id.image1);
                // A chevron appears only in mode 1, on child rows whose node has children of its
                // own.
                icon.setImageResource((mode == 0 || !item.expandable || FormatUtils.isEmpty(node.getChildren())) ? 0 : R.drawable.ic_chevron_right_grey600_24dp);
                int indentVisibility = indent != 0 ? View.VISIBLE : View.GONE;
                int textColor = getResources().getColor(R.color.body_text_1);
                boolean checkVisibility = true;

                if (item.expandable) {
                    // A child row keeps its checkbox when its node is on the selected path or the
                    // selection ends above its depth. Example: selecting leaf C in A>B>C gives
                    // selectedPath size 3 while B's children sit at depth 2, so only C shows a
                    // checkbox and its siblings are dimmed. Selecting B, which has children, gives
                    // size 2, and every child at depth 2 stays checkable.
                    checkVisibility = selectedPath.contains(node) || selectedPath.size() <= item.depth;
                    if (!checkVisibility) {
                        textColor = getResources().getColor(R.color.body_text_2);
                    }
                    // Child rows hide the indent view rather than removing it, so it still takes
                    // up its space in the layout.
                    if (indentVisibility == View.VISIBLE) indentVisibility = View.INVISIBLE;
                }

                FieldBinder checkbox = viewHolder.getHelper();
                checkbox.select(R.id.checkbox);
                checkbox.applyChecked(true);
                // Checked only when a slug is set and the node lies on the selected path.
                checkbox.setChecked(viewModel.taxonSlug != null && selectedPath.contains(node));
                checkbox.setVisibility(checkVisibility ? View.VISIBLE : View.INVISIBLE);
                textView.setTextColor(textColor);
                ViewFinder indentView = viewHolder.getHelper();
                indentView.select(R.id.indent);
                indentView.setVisibility(indentVisibility);
                indentView.view.setPadding(indent, 0, 0, 0);
            } else if (searchMode) {
                AdvertViews.StyledText text = new AdvertViews.StyledText(node.getName());
                // The trimmed query is matched literally and case-insensitively, so characters
                // such as '.' or '(' are not read as regex syntax.
                Pattern pattern = Pattern.compile(searchEditText.getText().toString().trim(), Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
                for (Matcher m = pattern.matcher(text.toString()); m.find(); ) {
                    text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_enquiry)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(text);

                text = new AdvertViews.StyledText();
                // The subtitle shows the hit's parent taxon, highlighted the same way. A root hit
                // has a one-element path, which leaves the text empty and hides the subtitle view.
                if (item.path.size() > 1) {
                    List<NestedTaxon> path = item.path;
                    String textString = path.get(path.size() - 2).toString();
                    text.appendText(textString);
                    for (Matcher m = pattern.matcher(text.toString()); m.find(); ) {
                        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_enquiry)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                ViewFinder subtitle = viewHolder.getHelper();
                subtitle.select(R.id.text2);
                subtitle.setText(text);
                subtitle.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                ViewFinder icon = viewHolder.getHelper();
                icon.select(R.id.image1);
                icon.setImageResource(0);
                ViewFinder indentView = viewHolder.getHelper();
                indentView.select(R.id.indent);
                indentView.setVisibility(View.GONE);
                // Search rows have no checkbox, indent or icon; tapping one selects that taxon
                // instead.
                ViewFinder checkbox = viewHolder.getHelper();
                checkbox.select(R.id.checkbox);
                checkbox.setVisibility(View.GONE);
            }
        }

        /**
         * Walks the tree depth-first, parent before children, adding each node whose lowercased
         * title contains filter. The caller must pass filter already lowercased. A null child list
         * ends the walk at that node.
         */
        public final void collectMatches(List<NestedTaxon> list, NestedTaxon taxon, String filter) {
            if (taxon.getTitle().toLowerCase().contains(filter))
                list.add(taxon);
            if (taxon.getChildren() != null) {
                for (NestedTaxon t : taxon.getChildren()) {
                    collectMatches(list, t, filter);
                }
            }
        }

        /**
         * An empty filter leaves search mode and rebuilds the tree from the current slug.
         * Otherwise each match becomes a depth-0 row whose full path is looked up again by slug,
         * so the row can show the hit's parent.
         */
        public void filterByTitle(String filter) {
            if (FormatUtils.isEmpty(filter)) {
                selectBySlug(viewModel.taxonSlug);
                return;
            }

            mode = 2;
            List<TaxonItem> searchList = new ArrayList<>();
            List<NestedTaxon> topNestedTaxons = new ArrayList<>();
            for (NestedTaxon t : viewModel.facets.getNestedTaxons()) {
                collectMatches(topNestedTaxons, t, filter.toLowerCase());
            }
            for (NestedTaxon taxon : topNestedTaxons) {
                List<NestedTaxon> matches = viewModel.facets.findTaxonWithPath(taxon.getSlug());
                searchList.add(new TaxonItem(matches, 0));
            }

            items = searchList;
            notifyDataSetChanged();
        }

        /**
         * A null slug, or one for which findTaxonWithPath gives null or an empty list, falls back
         * to mode 0 with one row per top-level taxon. Otherwise mode 1 lists the ancestors of the
         * selection, then the children of the last of them.
         */
        public void selectBySlug(@Nullable String slug) {
            List<NestedTaxon> newPath = slug != null ? viewModel.facets.findTaxonWithPath(slug) : null;
            if (newPath != null && newPath.size() == 0)
                newPath = null;

            List<TaxonItem> newItems = new ArrayList<>();

            if (newPath == null) {
                mode = 0;
                newPath = viewModel.facets.getNestedTaxons();
                for (int i = 0; i < newPath.size(); ++i) {
                    NestedTaxon nt = newPath.get(i);
                    newItems.add(new TaxonItem(CommonUtils.listOf(nt), 0));
                }
            } else {
                mode = 1;
                NestedTaxon last = newPath.get(newPath.size() - 1);
                // When the selected node is a leaf below the root, its parent becomes the last
                // listed node, so the leaf shows among its siblings. Example: selecting leaf C in
                // A>B>C lists A at depth 0, B at depth 1, then B's children, C included, at depth
                // 2. A selected root leaf keeps its own path and lists just itself.
                List<NestedTaxon> parentPath = newPath.size() > 1 && (last.getChildren() == null || last.getChildren().size() <= 0) ? newPath.subList(0, newPath.size() - 1) : newPath;
                // Ends as parentPath.size(), one level below the last ancestor row.
                int childDepth = 0;
                for (int i = 0; i < parentPath.size(); ++i) {
                    childDepth = i + 1;
                    newItems.add(new TaxonItem(parentPath.subList(0, i + 1), i));
                }
                NestedTaxon lastElement = CommonUtils.lastElement(parentPath);
                if (!FormatUtils.isEmpty(lastElement.getChildren())) {
                    List<NestedTaxon> lst = lastElement.getChildren();
                    for (int i = 0; i < lst.size(); ++i) {
                        TaxonItem item = new TaxonItem(CommonUtils.listOf(lst.get(i)), childDepth);
                        item.expandable = true;
                        newItems.add(item);
                    }
                }
            }
            items = newItems;
            selectedPath = newPath;
            notifyDataSetChanged();
        }

        @Override
        public List<TaxonItem> getItemList() {
            return items;
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.cell_filter_menu_item_nested_checkable;
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_reset:
                    // Clearing the text first rebuilds from the old slug through the text watcher;
                    // updateList then rebuilds again with no selection.
                    searchEditText.setText("");
                    viewModel.taxonSlug = null;
                    updateList();
                    break;
                case R.id.btn_apply:
                    applied = true;
                    Intent intent = new Intent();
                    // The view model is registered again under a fresh id, which the target
                    // fragment receives in the result. The entry under the argument id is removed
                    // by onDismiss because applied is now true.
                    intent.putExtra("garvetro.browseViewModelId", BrowseSessionStore.getInstance().addViewModel(viewModel));
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancelled dialog also sets applied, so onDismiss removes the original store entry.
        applied = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.FilterDialogTheme);

        if (savedInstanceState == null) {
            Bundle args = getArguments();

        }

        // If the store has no view model for the argument id, the dialog is dismissed and
        // onCreateView returns no view.
        viewModel = BrowseSessionStore.getInstance().getViewModel(getArguments().getString("garvetro.browseViewModelId"));
        if (viewModel == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewModel == null) {
            return null;
        }

        View categoriesMenu = inflater.inflate(R.layout.fragment_filter_dialog_nested, null, false);

        recyclerView = (RecyclerView) categoriesMenu.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new
                DividerItemDecoration(getActivity().getResources().getDrawable(R.drawable.abc_list_divider_holo_light)));

        categoriesMenu.findViewById(R.id.btn_reset).setOnClickListener(clickListener);
        categoriesMenu.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        categoriesMenu.findViewById(R.id.btn_apply).setOnClickListener(clickListener);

        searchEditText = (EditText) categoriesMenu.findViewById(R.id.edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter exists only after the first updateList in onResume, so earlier text
                // changes are skipped; updateList applies the current text then.
                if (recyclerView.getAdapter() != null) {
                    ((TaxonFilterAdapter) recyclerView.getAdapter()).filterByTitle(s.toString().trim());
                }
            }
        });

        ((TextView) categoriesMenu.findViewById(R.id.text1)).setText(R.string.filter_taxons);
        return categoriesMenu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (applied) {
            BrowseSessionStore.getInstance().removeViewModel(getArguments().getString("garvetro.browseViewModelId"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list each time the dialog resumes, which also creates the adapter the first
        // time.
        updateList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing until onCreateView has set recyclerView. Non-empty search text takes priority
     * over the stored slug.
     */
    public final void updateList() {
        if (recyclerView == null) {
            return;
        }
        TaxonFilterAdapter adapter = (TaxonFilterAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new TaxonFilterAdapter();
            this.recyclerView.setAdapter(adapter);
        }

        String filterByTitle = DebugLogger.textOf(searchEditText);
        if (filterByTitle.length() > 0) {
            adapter.filterByTitle(filterByTitle);
        } else {
            adapter.selectBySlug(viewModel.taxonSlug);
        }
    }
}
