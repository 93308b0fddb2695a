/*
 * Handles a tap on a recent-location row: it reads the row's holder back from the view tag, looks
 * up the SearchLocation at that adapter position, copies it and its radius into the fragment, then
 * calls updateViews.
 */
package app.filter;

import android.view.View;

import app.list.adapter.ListViewHolder;

import com.garvetro.model.SearchLocation;

public class ItemClickListener implements View.OnClickListener {

    public final LocationPickerFragment.SearchLocationAdapter adapter;

    public ItemClickListener(LocationPickerFragment.SearchLocationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ListViewHolder holder = (ListViewHolder) view.getTag();
        SearchLocation location = (SearchLocation) adapter.getItem(holder.getAdapterPosition());
        adapter.outer.searchLocation = location;
        adapter.outer.radiusMetres = location.getRadiusMetres();
        adapter.outer.updateViews();
    }
}
