/*
 * Turns a tap on a recent-search row into a query. It recovers the row's holder from the view tag
 * set in SearchResultsAdapter.onCreateViewHolder and looks up the item at the holder's current
 * adapter position. If the item is a String and the host is a SearchActivity, the item is passed
 * to setQuery.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.ListViewHolder;

import com.garvetro.activity.search.SearchActivity;

public class SearchResultClickListener implements View.OnClickListener {
    public final ProductSearchFragment.SearchResultsAdapter adapter;

    public SearchResultClickListener(ProductSearchFragment.SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RecyclerView.a0 genericViewHolder = (ListViewHolder) view.getTag();
        int adapterPosition = genericViewHolder.getAdapterPosition();
        // The position is NO_POSITION while the row is being removed or the data has just changed,
        // for example right after reloadItems calls notifyDataSetChanged; in that case the tap is
        // ignored.
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        Object item = adapter.getItem(adapterPosition);

        // Only String items become queries, and the activity check guards the cast a few lines
        // below.
        if (!(item instanceof String)) return;
        if (!(adapter.fragment.getActivity() instanceof SearchActivity)) return;

        SearchActivity activity = (SearchActivity) adapter.fragment.getActivity();
        String query = (String) item;
        ProductSearchFragment fragment = adapter.fragment;
        activity.setQuery(query);
    }
}
