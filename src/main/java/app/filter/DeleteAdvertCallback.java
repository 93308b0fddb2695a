/*
 * After the server confirms an advert was deleted, shows a short confirmation toast and finishes
 * the host activity, closing the screen that showed the removed advert.
 */
package app.filter;

import android.widget.Toast;

import app.base.BaseFragment2;
import c.l.b.v;

import com.ixdanor.R;

public class DeleteAdvertCallback extends BaseFragment2.VoidCallback {
    public final ProductDetailFragment owner;

    public DeleteAdvertCallback(ProductDetailFragment fragment) {
        fragment.super();
        owner = fragment;
    }

    @Override
    public void onSuccess(v<Void> data) {
        Toast.makeText(owner.getContext(), R.string.account_manage_delete_ad_success, Toast.LENGTH_SHORT).show();
        owner.getActivity().finish();
    }
}
