package com.garvetro.activity.home;

import android.os.Bundle;

import app.base.BaseActivity;
import app.cart.ShoppingCartFragment;

import com.ixdanor.R;

/**
 * The cart screen: hosts ShoppingCartFragment, which loads the cart and runs the checkout.
 * Signed-out users can use it too.
 */
public class ShoppingCartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        getSupportActionBar().c(true);
        getSupportActionBar().b(getString(R.string.title_activity_shopping_cart));

        // After recreation the fragment manager already holds the fragment.
        if (getSupportFragmentManager().a(containerId()) == null) {
            addFragment(0, new ShoppingCartFragment(), "ShoppingCartFragment");
        }
    }
}
