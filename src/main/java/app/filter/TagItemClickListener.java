/*
 * Handles a feed item click by taking the ListViewHolder stored as the clicked view's tag and
 * asking the adapter for the item at its adapter position.
 */
package app.filter;

import android.view.View;

import app.list.adapter.ListViewHolder;

public class TagItemClickListener implements View.OnClickListener {
    public final ItemFeedFragment.FeedAdapter holder;

    public TagItemClickListener(ItemFeedFragment.FeedAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onClick(View v) {

        ListViewHolder item  = (ListViewHolder) v.getTag();
        holder.getItem(item.getAdapterPosition());
    }
}
