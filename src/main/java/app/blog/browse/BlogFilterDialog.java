/*
 * Shows a bottom-anchored dialog where the user edits a BlogFilter. A search field writes the
 * query on every text change, a category list lets the user pick a slug, and reset and apply
 * buttons clear or submit the filter. The filter and category list arrive as arguments, and the
 * filter is re-read from saved state after recreation. The result goes back through the target
 * fragment's onActivityResult, with the filter under the view-model key, and then the dialog
 * dismisses itself. refreshViews pushes the filter into the field and the list on each resume and
 * after a reset.
 */
package app.blog.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k.u;

import c.b.b_2;

import com.ixdanor.R;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.adapter.WrapContentLinearLayoutManager;
import com.garvetro.appsapi.mobile.BrowseBlogResponse;

import app.base.BaseDialogFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.ui.widget.fab.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BlogFilterDialog extends BaseDialogFragment {
    /**
     * Categories offered for selection, read from the arguments in onCreate; null yields an empty
     * list.
     */
    public ArrayList<BrowseBlogResponse.BlogCategory> categories;
    /**
     * The filter being edited; the adapter, the listeners and deliverResult all read and change
     * this one instance.
     */
    public BlogFilter filter;

    public RecyclerView recyclerView;
    public EditText queryInput;

    // setup button listener
    public View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Restores the same defaults as a new BlogFilter. refreshViews then clears the
                // text field, and the watcher stores the empty text through setQuery2.
                case R.id.btn_reset:
                    filter.query = null;
                    filter.slug = null;
                    filter.sortBy = "newest";
                    refreshViews();
                    break;
                case R.id.btn_apply:
                    onApplyClicked(BlogFilterDialog.this);
                    break;

            }
        }
    };

    public static void onApplyClicked(BlogFilterDialog dialog) {
        dialog.deliverResult();
    }

    /**
     * Needs a target fragment, which the list sets when it opens the dialog; the filter is handed
     * back with RESULT_OK before the dialog closes.
     */
    public final void deliverResult() {
        Intent data = new Intent();
        data.putExtra("garvetro.browseBlogViewModel", filter);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        dismiss();
    }

    /**
     * Lists every category in order and marks the row whose slug equals the filter's slug.
     */
    public class CategoryAdapter extends BaseListAdapter {
        final BlogFilterDialog dialog = BlogFilterDialog.this;
        public List<Object> items;

        public CategoryAdapter() {
            rebuildItems();
        }

        @Override
        public List<Object> getItemList() {
            return items;
        }

        /**
         * Builds a new list rather than changing the old one, then notifies a full data change.
         */
        public void rebuildItems() {
            List<Object> items = new ArrayList<>();

            if (categories != null) {
                items.addAll(categories);
            }
            this.items = items;

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder item = (ListViewHolder) holder;
            Object boundObject = getItem(position);
            if (boundObject instanceof BrowseBlogResponse.BlogCategory) {
                BrowseBlogResponse.BlogCategory category = (BrowseBlogResponse.BlogCategory) boundObject;
                b_2 nameText = item.getHelper();
                nameText.c(R.id.text1);
                nameText.a((CharSequence) category.getName());
                b_2 selectedText = item.getHelper();
                selectedText.c(R.id.text2);
                // Only the matching category shows the selected string; every other row gets an
                // empty string, which clears text left over in recycled rows.
                selectedText.a(CommonUtils.objectsEqual(filter.slug, category.getSlug()) ? (CharSequence) getString(R.string.blog_filter_item_selected) : "");
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ListViewHolder result = new ListViewHolder(viewGroup, viewType);
            // getItemViewType returns this layout for every position, so every row gets its holder
            // as tag plus a click listener; FilterItemClickListener reads the holder back from the
            // tag.
            if (viewType == R.layout.cell_filter_menu_item) {
                result.itemView.setTag(result);
                result.itemView.setOnClickListener(new FilterItemClickListener(this));
            }
            return result;
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.cell_filter_menu_item;
        }
    }

    /**
     * The adapter is created on the first call and reused afterwards, with only its items rebuilt.
     */
    public final void refreshViews() {
        this.queryInput.setText(this.filter.query);

        if (this.recyclerView.getAdapter() != null)
            ((CategoryAdapter) this.recyclerView.getAdapter()).rebuildItems();
        else
            this.recyclerView.setAdapter(new CategoryAdapter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categories = (ArrayList<BrowseBlogResponse.BlogCategory>) getArguments().getSerializable("garvetro.browseBlogCategory");
        // Saved state is preferred over the arguments, so edits made before a recreation survive;
        // categories always come from the arguments.
        filter = (BlogFilter) (savedInstanceState != null ? savedInstanceState : getArguments()).getSerializable("garvetro.browseBlogViewModel");

        setStyle(0, R.style.FilterDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_blog_filter_dialog, null, false);

        recyclerView = (RecyclerView) result.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        Drawable dividerDrawable = getActivity().getResources().getDrawable(R.drawable.abc_list_divider_holo_light);
        recyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        result.findViewById(R.id.btn_reset).setOnClickListener(buttonListener);
        result.findViewById(R.id.btn_apply).setOnClickListener(buttonListener);

        queryInput = (EditText) result.findViewById(R.id.edit_text);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is stored on every change, so the filter already matches the
                // field when apply or a category tap delivers it.
                filter.setQuery2(s.toString().trim());
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // These actions only hide the keyboard and consume the event; they do not apply
                // the filter.
                if (actionId == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset the dialog appearance.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // Syncs the field and the categories with the current filter, including a filter restored
        // from saved state.
        refreshViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate prefer the edited filter over the arguments after recreation.
        outState.putSerializable("garvetro.browseBlogViewModel", filter);
    }

    @Override
    public u onCreateDialog(Bundle savedInstanceState) {
        u dialog = super.onCreateDialog(savedInstanceState);
        // Sets the same bottom, full-width and wrap-height attributes that onResume applies again.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return dialog;
    }
}
