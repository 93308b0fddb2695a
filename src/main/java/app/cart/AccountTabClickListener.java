/*
 * Handles a dialog button by opening the account screen on its My Orders tab, routing the intent
 * through ShoppingCartFragment.navigateHome with the fragment held by the review prompt.
 */
package app.cart;

import android.content.DialogInterface;
import android.content.Intent;

import com.garvetro.activity.account.AccountActivity;

public class AccountTabClickListener implements DialogInterface.OnClickListener {
    public final ShoppingCartFragment.ReviewPrompt owner;

    public AccountTabClickListener(ShoppingCartFragment.ReviewPrompt prompt) {
        owner = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.fragment.getActivity(), AccountActivity.class);
        // The tab is passed as the enum constant's name string, not as the enum value itself.
        intent.putExtra("AccountActivity.showTabTag", AccountActivity.AccountTab.MY_ORDERS.name());
        ShoppingCartFragment.navigateHome(owner.fragment, intent);
    }
}
