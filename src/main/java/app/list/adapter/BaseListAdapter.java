/*
 * Supplies item counting and lookup for RecyclerView adapters whose subclasses only provide the
 * backing list, treating a null list as empty.
 */
package app.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

	public abstract List<T> getItemList();

	@Override
	public int getItemCount() {
		// A null list reports zero items, so RecyclerView shows no rows instead of failing.
		List<T> items = getItemList();
		return items == null ? 0 : items.size();
	}

	public T getItem(int position) {
		// Returns null only when there is no list at all; with a list, an out-of-range position
		// fails inside List.get.
		return getItemList() == null ? null : getItemList().get(position);
	}
}
