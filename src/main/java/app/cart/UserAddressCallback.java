/*
 * Turns a successful user-detail response, used directly as the User, into a new CheckoutAddress
 * with the user's phone, address, names and email. It copies that shipping address to billing and
 * hands the result to ShoppingCartFragment.updateAddress for the owner fragment. owner.super()
 * makes that fragment the enclosing instance of the inner base callback.
 */
package app.cart;

import com.garvetro.appsapi.mobile.CheckoutAddress;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.appsapi.mobile.UserDetailResponse;

import app.base.BaseFragment2;

public class UserAddressCallback extends BaseFragment2.BaseCallback<UserDetailResponse>
{
  private final ShoppingCartFragment owner;

  public UserAddressCallback(ShoppingCartFragment owner)
  {
    owner.super();
    this.owner = owner;
  }

  @Override
  public void onSuccess(UserDetailResponse payload)
  {
    User user = payload;

    CheckoutAddress addr = new CheckoutAddress();
    addr.setPhone(user.getPhone());
    addr.setAddress(user.getAddress());
    addr.setCity(user.getCity());
    addr.setState(user.getState());
    addr.setPostcode(user.getPostcode());
    addr.setCountry(user.getCountry());
    addr.setFirstName(user.getFirstName());
    addr.setSurname(user.getSurname());
    addr.setEmailAddress(user.getEmailAddress());
    addr.copyShippingAddressToBilling();

    ShoppingCartFragment.updateAddress(owner, addr);
  }
}
