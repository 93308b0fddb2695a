/*
 * Array adapter that keeps the base class's row inflation and binding, then forces each row's text
 * colour to white when the row view is a TextView.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ColorArrayAdapter<T> extends ArrayAdapter<T> {

    public ColorArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        // Rows whose root view is not a TextView are returned unchanged and keep the colour from
        // their layout.
        if (view instanceof TextView) {
                ((TextView)view).setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
        }

        return view;

    }
}
