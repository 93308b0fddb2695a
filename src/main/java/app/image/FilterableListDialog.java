/*
 * Configures an AlertDialog builder whose view holds a query field above a list. Each text change
 * re-filters the list by a case-insensitive substring match on the items' toString(). Tapping a
 * row passes the public dialog field and the item to the callback. The constructor never assigns
 * dialog, so the caller must store the shown dialog there before any tap.
 */
package app.image;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixdanor.R;

import java.util.ArrayList;
import java.util.List;

public class FilterableListDialog<T> {
    public AlertDialog.Builder builder;
    public DialogInterface dialog;
    public FilterAdapter adapter;

    public FilterableListDialog(Context context, final List<T> items, final ItemSelectedCallback<T> callback, CharSequence hint) {
        builder = new AlertDialog.Builder(context);

        // Filter custom layout

        View layout = (LayoutInflater.from(context)).inflate(R.layout.dialog_text_filter, null);

        // Filter list

        ListView listView = (ListView) layout.findViewById(R.id.select_dialog_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getItemAtPosition reads the adapter's current filtered contents, so the
                // position matches what is on screen.
                callback.onItemSelected(dialog, (T) parent.getItemAtPosition(position));
            }
        });

        adapter = new FilterAdapter(context, android.R.layout.simple_list_item_1, items);

        listView.setAdapter(adapter);

        // Filter query

        EditText query = ((EditText) layout.findViewById(R.id.edit_query));
        
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter.filter runs asynchronously and cancels earlier requests that have not
                // run, so rapid typing only applies the latest query.
                FilterableListDialog.this.adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        if (hint != null) {
            query.setHint(hint);
        }

        builder.setView(layout);
    }

    public class FilterAdapter extends ArrayAdapter<T> {
        public List<T> items;
        public ListFilter filter;

        public class ListFilter extends Filter {
            @Override
            public FilterResults performFiltering(CharSequence prefix) {
                FilterResults result = new FilterResults();
                ArrayList<T> newList = new ArrayList<T>();
                // An empty query matches every item, since every string contains "".
                String value = prefix.toString().toLowerCase();

                for (int i= 0; i < items.size(); i++)
                {
                    T item = items.get(i);
                    // Filtering always scans the full original list held in items, not the
                    // adapter's current contents, so deleting characters brings items back.
                    if (item.toString().toLowerCase().contains(value)) {
                        newList.add(item);
                    }
                }

                result.count = newList.size();
                result.values = newList;
                return result;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering has run on a worker thread.
                clear();

                addAll((List<T>)results.values);
            }
        }

        public FilterAdapter(Context context, int textViewResourceId, List<T> items) {
            // The adapter gets its own copy, so clear() and addAll() in publishResults never
            // change the caller's list that items still refers to.
            super(context, textViewResourceId, new ArrayList<T>(items));
            this.items = items;
        }

        @Override
        public Filter getFilter() {
            // Created lazily and reused for every query.
            if (this.filter == null) {
                this.filter = new ListFilter();
            }
            return filter;
        }
    }

    public interface ItemSelectedCallback<T> {
        void onItemSelected(DialogInterface dialog, T item);
    }
}
