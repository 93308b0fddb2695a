/*
 * Makes a category tap apply at once: it reads the tapped category from the dialog's adapter by
 * position, writes its slug into the dialog's filter and delivers the result, which closes the
 * dialog.
 */
package app.blog.browse;

import android.view.View;

import com.garvetro.appsapi.mobile.BrowseBlogResponse;

import app.list.adapter.ListViewHolder;

public class FilterItemClickListener implements View.OnClickListener {
    public final BlogFilterDialog.CategoryAdapter adapter;

    public FilterItemClickListener( BlogFilterDialog.CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View itemView) {
        ListViewHolder item = (ListViewHolder) itemView.getTag();
        int position = item.getAdapterPosition();
        BrowseBlogResponse.BlogCategory category = (BrowseBlogResponse.BlogCategory) adapter.getItem(position);

        // The chosen slug is applied together with any query already typed, with no separate
        // confirm step.
        adapter.dialog.filter.slug = category.getSlug();
        BlogFilterDialog.onApplyClicked(adapter.dialog);
    }
}
