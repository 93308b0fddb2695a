/*
 * A RecyclerView view holder that can inflate its own row layout and lazily attaches one
 * FieldBinder to the row view.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.FieldBinder;

public class ListViewHolder extends RecyclerView.ViewHolder {

    public FieldBinder helper;

    public ListViewHolder(View view) {
        super(view);
    }

    public ListViewHolder(ViewGroup parent, int layoutId) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while RecyclerView does the attaching.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public FieldBinder getHelper() {
        // The binder is built on first use and reused afterwards; a value assigned to the public
        // field beforehand is kept.
        if (helper == null) {
            helper = new FieldBinder(itemView);
        }
        return helper;
    }

    public Context getContext2() {
        return itemView.getContext();
    }
}
