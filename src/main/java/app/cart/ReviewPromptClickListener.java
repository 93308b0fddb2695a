/*
 * Handles the review prompt's buttons. Every tap stores the current time as the last reminder in
 * the GarvetroUserPrefs preferences. The no button also stores a never-version and time. The yes
 * button stores a reviewed-version and time and builds a market: link for this app's package.
 * Control then returns through navigateHome with that intent, or with null.
 */
package app.cart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.ixdanor.R;

public class ReviewPromptClickListener implements View.OnClickListener {
    public final ShoppingCartFragment fragment;

    public ReviewPromptClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("GarvetroUserPrefs", Activity.MODE_PRIVATE).edit();
        long currentTimeMillis = System.currentTimeMillis();
        editor.putLong("review.lastRemindedTime", currentTimeMillis);
        Intent intent = null;

        switch (view.getId()) {
            case R.id.btn_no:
                editor.putInt("review.lastNeverVersion", 55);
                editor.putLong("review.lastNeverTime", currentTimeMillis);
                break;

            case R.id.btn_yes:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fragment.getContext().getPackageName()));
                editor.putInt("review.lastReviewedVersion", 55);
                editor.putLong("review.lastReviewedTime", currentTimeMillis);
                break;
        }

        // SharedPreferences.apply writes asynchronously, so navigating home is not held up by the
        // disk write.
        editor.apply();
        ShoppingCartFragment.navigateHome(fragment, intent);
    }
}
