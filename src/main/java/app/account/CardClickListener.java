/*
 * Click handler attached by FeedAdapter to two-line cells; it reads the ListViewHolder stored in
 * the view's tag and fetches that position's item from the adapter.
 */
package app.account;

import android.view.View;

import app.list.adapter.ListViewHolder;

public class CardClickListener implements View.OnClickListener {

    private final BrowseFragment.FeedAdapter adapter;

    public CardClickListener(BrowseFragment.FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        ListViewHolder holder = (ListViewHolder) v.getTag();

        Object item = adapter.getItem(holder.getAdapterPosition());

    }

}
