/*
 * Handles taps on taxon rows: it works out which taxon the tap selects or clears, stores that slug
 * in the fragment's view model, and has the adapter rebuild its rows from it.
 */
package app.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.ListViewHolder;
import app.ui.widget.fab.CommonUtils;

public class TaxonItemClickListener implements View.OnClickListener {
    public final FilterDialogFragment2.TaxonFilterAdapter adapter;

    public TaxonItemClickListener(FilterDialogFragment2.TaxonFilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ListViewHolder holder = (ListViewHolder) v.getTag();
        int position = holder.getAdapterPosition();
        // A row being removed during a rebuild has no adapter position.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        FilterDialogFragment2.TaxonItem item = (FilterDialogFragment2.TaxonItem) adapter.getItem(position);
        // Top-level rows, search hits and child rows select the tapped node; a search hit first
        // clears the search text, which leaves search mode.
        if (item.expandable || adapter.mode == 0 || adapter.mode == 2) {
            if (adapter.mode == 2) {
                adapter.fragment.searchEditText.setText("");
            }
            adapter.fragment.viewModel.taxonSlug = CommonUtils.lastElement(item.path).getSlug();
        } else {
            if (item.path.size() > 0) {
                // An ancestor row in mode 1 selects that ancestor. The exception is the root when
                // it alone is selected: tapping it clears the selection and returns to the
                // top-level list.
                if (item.depth == 0 && adapter.selectedPath.size() == 1) {
                    adapter.fragment.viewModel.taxonSlug = null;
                } else {
                    adapter.fragment.viewModel.taxonSlug = item.path.get(item.path.size() - 1).getSlug();
                }
            } else {
                adapter.fragment.viewModel.taxonSlug = null;
            }
        }
        adapter.selectBySlug(adapter.fragment.viewModel.taxonSlug);
    }
}
