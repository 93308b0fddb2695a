/*
 * Passes a successful cart response to ShoppingCartFragment.bindCart for the owning fragment;
 * owner.super() makes that fragment the enclosing instance of the inner base callback.
 */
package app.cart;

import com.garvetro.appsapi.mobile.CartResponse;

import app.base.BaseFragment2;

public class CartResponseCallback extends BaseFragment2.BaseCallback<CartResponse>
{
  final ShoppingCartFragment owner;

  public CartResponseCallback(ShoppingCartFragment owner)
  {
    owner.super();
    this.owner = owner;
  }

  @Override
  public void onSuccess(CartResponse cart)
  {
    ShoppingCartFragment.bindCart(owner, cart);
  }
}
