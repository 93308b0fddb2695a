/*
 * Toggles one filter row's checked state on tap, then rebinds that row so its checkbox shows the
 * new state from isChecked.
 */
package app.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.ListViewHolder;

public class FilterItemClickListener implements View.OnClickListener {
    public final FilterDialogFragment.FilterAdapter adapter;
    public final ListViewHolder holder;

    public FilterItemClickListener(FilterDialogFragment.FilterAdapter adapter, ListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = this.holder.getAdapterPosition();
        // NO_POSITION means the holder is no longer tied to an adapter position, for example
        // during removal, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Object item = this.adapter.getItem(position);
        this.adapter.setChecked(item, !this.adapter.isChecked(item));
        this.adapter.notifyItemChanged(position);
    }
}
