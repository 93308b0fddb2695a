/*
 * Handles taps on a blog card in the list. The card body and its share icon share one listener
 * instance and are told apart by view id. Both paths resolve the blog URL through
 * AdvertViews.resolveUrl: the body opens it in a web page screen from DrawerActivity, while the
 * share icon starts a plain-text share chooser.
 */
package app.blog.browse;

import android.content.Intent;
import android.view.View;

import b.i.d.k;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.BlogItem;

import app.base.DrawerActivity;
import app.list.adapter.ListViewHolder;
import app.util.AdvertViews;

public class BlogItemClickListener implements View.OnClickListener {
    public final BlogListFragment.BlogAdapter adapter;

    public BlogItemClickListener( BlogListFragment.BlogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View itemView) {
        // The clicked view must carry its ListViewHolder as tag; the holder's adapter position
        // then selects the BlogItem.
        ListViewHolder item = (ListViewHolder) itemView.getTag();
        int position = item.getAdapterPosition();
        BlogItem blogItem = (BlogItem)adapter.getItem(position);

        // Any view other than the share icon, such as the card itself, opens the article.
        if (itemView.getId() != R.id.share_icon) {
        String urlPath = AdvertViews.resolveUrl(blogItem.getBlogUrl());

        Intent intent = DrawerActivity.openWebPage(adapter.fragment.getActivity(), blogItem.getTitle(), urlPath);
        adapter.fragment.startActivity(intent);
        } else {
            String urlPath = AdvertViews.resolveUrl(blogItem.getBlogUrl());
            k builder = new k(adapter.fragment.getActivity());
            builder.a((CharSequence) urlPath);
            builder.a(blogItem.getTitle());
            Intent intent = builder.b().setType("text/plain");
            adapter.fragment.startActivity(Intent.createChooser(intent, null));
        }
    }
}
