package app.cart;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// opens a video in the YouTube player
public class OpenVideoClickListener implements View.OnClickListener {
    // the video to open
    public final c.k.b.b.a.c.b_2 video;

    // the adapter that bound the video
    public final VideoListFragment.VideoListAdapter adapter;

    // constructor
    public OpenVideoClickListener(VideoListFragment.VideoListAdapter adapter, c.k.b.b.a.c.b_2 video) {
        this.adapter = adapter;
        this.video = video;
    }

    // on click event
    @Override
    public void onClick(View v) {
        // Uses the same video value as the adapter's stable id to build a standard YouTube watch
        // URL for any app that handles ACTION_VIEW.
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                        "http://www.youtube.com/watch?v="
                        + video.e().e()
                )
        );
        // Receivers that do not read this extra ignore it.
        intent.putExtra("force_fullscreen", true);
        // Starting the activity through the fragment requires it to still be attached.
        adapter.getFragment().startActivity(intent);
    }

}
