// Stand-in for androidx.fragment.app.FragmentActivity: an android.app.Activity that owns a
// FragmentManager and passes its lifecycle, back presses, menus and activity results to it;
// a layout's fragment tag adds the named fragment.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

public class FragmentActivity extends b.l.a.c_2 {
    final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mNextRequest = 1;

    @Override
    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    /**
     * A layout's fragment tag becomes a frame with its id, into which the named fragment is
     * added.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The library returns the fragment's own view for the tag and reuses a fragment already
        // restored under that id or tag; this builds a FrameLayout and always adds a new instance
        // into it.
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String ns = "http://schemas.android.com/apk/res/android";
        String className = attrs.getAttributeValue(ns, "name");
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        FrameLayout frame = new FrameLayout(context, attrs);
        frame.setId(attrs.getAttributeResourceValue(ns, "id", View.NO_ID));
        mFragments.a().a(frame.getId(), Fragment.instantiate(context, className, null), attrs.getAttributeValue(ns, "tag")).a();
        return frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.dispatchState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatchState(Fragment.CREATED);
        mFragments.dispatchState(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean show = super.onCreateOptionsMenu(menu);
        show |= mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        return show;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean show = super.onPrepareOptionsMenu(menu);
        show |= mFragments.dispatchPrepareOptionsMenu(menu);
        return show;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        return mFragments.dispatchOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (super.onContextItemSelected(item)) {
            return true;
        }
        return mFragments.dispatchContextItemSelected(item);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    // ---- results for fragments: the fragment's slot goes into the upper 16 bits ----

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        startActivityForResult(intent, (slotFor(fragment) << 16) + requestCode);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        requestPermissions(permissions, ((slotFor(fragment) & 0xff) << 8) + requestCode);
    }

    /**
     * Slots cycle through 1 to 255 and are shared by activity and permission requests; the library
     * instead skips indexes that are still waiting for a result.
     */
    private int slotFor(Fragment fragment) {
        int slot = mNextRequest++;
        if (mNextRequest > 0xff) {
            mNextRequest = 1;
        }
        mRequests.put(slot, fragment);
        return slot;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int slot = requestCode >> 16;
        if (slot != 0) {
            Fragment f = mRequests.get(slot);
            mRequests.remove(slot);
            if (f != null) {
                f.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int slot = (requestCode >> 8) & 0xff;
        if (slot != 0) {
            Fragment f = mRequests.get(slot);
            mRequests.remove(slot);
            if (f != null) {
                f.onRequestPermissionsResult(requestCode & 0xff, permissions, grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
