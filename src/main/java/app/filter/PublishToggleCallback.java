/*
 * Applies a confirmed publish toggle to the screen: stores the new state on the fragment's account
 * advert, relabels the enable/disable button and shows a result toast.
 */
package app.filter;

import android.widget.Toast;

import app.base.BaseFragment2;

import com.ixdanor.R;
import com.garvetro.ui.views.fab.FloatingActionButton;
import com.garvetro.ui.views.fab.FloatingActionMenu;

public class PublishToggleCallback extends BaseFragment2.BaseCallback {
    public final PublishStateUpdater owner;

    public PublishToggleCallback(PublishStateUpdater fragment) {
        // BaseCallback is an inner class of BaseFragment2, so the product detail fragment reached
        // through the updater is passed as its enclosing instance.
        fragment.owner.super();
        owner = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        owner.owner.accountAdvert.setPublished(owner.published);
        FloatingActionMenu actionMenu = ProductDetailFragment.getRootView(owner.owner).findViewById(R.id.btn_contact);
        FloatingActionButton actionButton = actionMenu.findViewById(R.id.action_enable_disable_ad);
        // Published adverts get the disable label and unpublished ones the enable label, so the
        // button offers the opposite action.
        actionButton.setLabelText(owner.published ? R.string.account_manage_disable_ad : R.string.account_manage_enable_ad);
        actionButton.requestLayout();
        actionMenu.requestLayout();
        Toast.makeText(owner.owner.getContext(), owner.published ? R.string.account_manage_enable_ad_success : R.string.account_manage_disable_ad_success, Toast.LENGTH_SHORT).show();
    }
}
