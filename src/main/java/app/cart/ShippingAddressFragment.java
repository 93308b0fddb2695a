/*
 * Edits the shipping and billing halves of a CheckoutAddress for checkout. The address comes from
 * the arguments or the saved state and is returned to the calling activity as a result when the
 * save menu item is chosen. Each AddressSection binds one half: it fills name, email and address
 * text from the CheckoutAddress, writes name and email back through commitFields, and writes the
 * address parts when an autocomplete place is picked. A switch copies shipping to billing; while
 * it is on, the billing section is hidden and commitAddress copies instead of reading the billing
 * fields. Fields are rebound on resume and committed on pause unless the activity is finishing.
 */
package app.cart;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.base.BaseFragment;
import app.list.adapter.ListViewHolder;
import app.locale2.AppLocale;
import app.session.SessionManager;
import app.ui.widget.fab.CommonUtils;
import app.util.FieldBinder;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.CheckoutAddress;
import com.seatgeek.placesautocomplete.DetailsCallback;
import com.seatgeek.placesautocomplete.OnPlaceSelectedListener;
import com.seatgeek.placesautocomplete.PlacesApi;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;
import com.seatgeek.placesautocomplete.model.AddressComponent;
import com.seatgeek.placesautocomplete.model.AddressComponentType;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import java.util.ArrayList;

public class ShippingAddressFragment extends BaseFragment
{
	protected CheckoutAddress checkoutAddress;

	protected AddressSection shippingSection, billingSection;
	protected FieldBinder checkoutForm;

	/**
	 * null when the key was in neither the arguments nor the saved state; it is written to the
	 * saved state only when set.
	 */
	protected Boolean saveDetailsToUser = null;
	/**
	 * Read from the arguments even after a restore; when false, the shipping section and the copy
	 * switch are hidden and only billing is committed.
	 */
	protected boolean shippingRequired = true;
	/**
	 * null on a fresh start without required shipping, or when the saved state lacks the key;
	 * otherwise it holds the switch position. Only TRUE causes copying.
	 */
	protected Boolean copyShippingToBilling = null;

	class AddressSection extends ListViewHolder
	{
		/**
		 * Selects which half of checkoutAddress this section reads and writes, and whether
		 * autocomplete is biased to the locale's country.
		 */
		boolean isBilling = false;
		EditText firstNameInput;
		EditText surnameInput;
		EditText emailInput;
		PlacesAutocompleteTextView addressSearch;

		public AddressSection(View rootView, boolean isBilling)
		{
			super(rootView);
			this.isBilling = isBilling;

			getHelper().c(R.id.shippingLabel).e(this.isBilling ? R.string.cart_title_billing_details : R.string.cart_title_shipping_details);

			addressSearch = (PlacesAutocompleteTextView)rootView.findViewById(R.id.shippingDetails);

			firstNameInput = (EditText)rootView.findViewById(R.id.etxt_first_name);

			surnameInput = (EditText)rootView.findViewById(R.id.etxt_last_name);

			emailInput = (EditText)rootView.findViewById(R.id.etxt_email);

			final AppLocale locale = GarvetroApplication.getAppLocale();
			PlacesApi api = addressSearch.getApi();

			// Only the billing section biases the search, using indexes 0, 1 and 2 as latitude,
			// longitude and radius. For shipping, or a null array, the bias is off. The long cast
			// truncates the radius, so 1500.9 becomes 1500 metres.
			double[] userLocation = isBilling ? locale.getCountryLatLngRad() : null;
			api.setLocationBiasEnabled(userLocation != null);

			if (userLocation != null)
			{
				Location location = new Location("none");
				location.setLatitude(userLocation[0]);
				location.setLongitude(userLocation[1]);

				api.setCurrentLocation(location);
				api.setRadiusMeters((long)userLocation[2]);
			}

			addressSearch.setLanguageCode(locale.getLanguageCode());

			addressSearch.setOnPlaceSelectedListener(new OnPlaceSelectedListener()
			{
				@Override
				public void onPlaceSelected(Place place)
				{
					addressSearch.getDetailsFor(place, new DetailsCallback()
					{
						@Override
						public void onSuccess(PlaceDetails details)
						{
							String message = "details " + details;
							String address = details.name;
							// Parts the place does not report stay empty strings and still
							// overwrite the stored values.
							String city = "", state = "", country = "", postcode = "";

							for (AddressComponent component : details.address_components)
							{
								for (AddressComponentType type : component.types)
								{
									// A component can carry several types, and each match
									// overwrites the part, so when two components share a type the
									// later one wins.
									switch (type)
									{
										case locality:
											city = component.long_name;
											break;
										case country:
											country = component.long_name;
											break;
										case administrative_area_level_1:
											// The locale decides whether the state is stored as
											// its short code or its full name.
											if (locale.submitShortStateCode())
												state = component.short_name;
											else
												state = component.long_name;
											break;

										case postal_code:
											postcode = component.long_name;
											break;
									}
								}
							}

							// The typed name and email are stored before the copy to billing
							// below, so that copy works on the current values.
							commitFields(AddressSection.this);

							if (AddressSection.this.isBilling)
							{
								checkoutAddress.setBillingAddress(address);
								checkoutAddress.setBillingCity(city);
								checkoutAddress.setBillingState(state);
								checkoutAddress.setBillingPostcode(postcode);
								checkoutAddress.setBillingCountry(country);
							}
							else
							{
								checkoutAddress.setAddress(address);
								checkoutAddress.setCity(city);
								checkoutAddress.setState(state);
								checkoutAddress.setPostcode(postcode);
								checkoutAddress.setCountry(country);
							}

							// With copying on, a shipping pick is mirrored to billing at once; a
							// billing pick never touches shipping.
							if (!AddressSection.this.isBilling &&
									Boolean.TRUE.equals(copyShippingToBilling))
								checkoutAddress.copyShippingAddressToBilling();

							// Focus moves to the next field down, if there is one, after a
							// successful pick.
							View nextField = addressSearch.focusSearch(View.FOCUS_DOWN);
							if (nextField != null)
								nextField.requestFocus();
						}

						@Override
						public void onFailure(Throwable failure)
						{
							String message = "failure " + failure;
							Toast.makeText(addressSearch.getContext(), "Could not load details for the selected address. Please check city, state and postcode.", Toast.LENGTH_LONG).show();
						}
					});
				}
			});
		}

		// Copies the typed name and e-mail of a section into the checkout address
		static void commitFields(AddressSection section)
		{
			String firstName = section.firstNameInput.getText().toString();
			String surname = section.surnameInput.getText().toString();
			String email = section.emailInput.getText().toString();

			// For a logged-in user, the account email is preferred over the typed one via
			// firstNonEmpty.
			if (SessionManager.instance.isLoggedIn())
				email = FormatUtils.firstNonEmpty(SessionManager.instance.user.getEmailAddress(), email);

			if (section.isBilling)
			{
				section.getOwner().checkoutAddress.setBillingFirstName(firstName);
				section.getOwner().checkoutAddress.setBillingSurname(surname);
				section.getOwner().checkoutAddress.setBillingEmailAddress(email);
			}
			else
			{
				section.getOwner().checkoutAddress.setFirstName(firstName);
				section.getOwner().checkoutAddress.setSurname(surname);
				section.getOwner().checkoutAddress.setEmailAddress(email);
			}
		}
		public void bindAddress(CheckoutAddress address)
		{
			String fname = firstNameInput.getText().toString();
			final String toFName = isBilling ? address.getBillingFirstName() : address.getFirstName();
			// A field is overwritten unless it has focus and already shows the stored text, with
			// null counted as empty. A focused field showing Ann, with Ann stored, is left as it
			// is.
			if (!firstNameInput.hasFocus() || !fname.equals(FormatUtils.firstNonEmpty(toFName, "")))
			{
				firstNameInput.setText(toFName);
			}

			String lname = surnameInput.getText().toString();
			String toLName = isBilling ? address.getBillingSurname() : address.getSurname();
			if (!surnameInput.hasFocus() || !lname.equals(FormatUtils.firstNonEmpty(toLName, "")))
			{
				surnameInput.setText(toLName);
			}

			if (SessionManager.instance.isLoggedIn())
			{
				// Logged-in users do not see the email box; their account email is used on commit.
				getHelper().c(R.id.email_text_input_layout).g(View.GONE);
			}
			else
			{
				String email = emailInput.getText().toString();
				String toEmail = isBilling ? address.getBillingEmailAddress() : address.getEmailAddress();
				if (!emailInput.hasFocus() || !email.equals(FormatUtils.firstNonEmpty(toEmail, "")))
				{
					emailInput.setText(toEmail);
				}

				getHelper().c(R.id.email_text_input_layout).g(View.VISIBLE);
			}

			// Only the non-empty address parts are shown
			Iterable<String> addressParts = !isBilling ?
							CommonUtils.listOf(new String[]{address.getAddress(), address.getCity(), address.getState(), address.getPostcode(), address.getCountry()}) :
							CommonUtils.listOf(new String[]{address.getBillingAddress(), address.getBillingCity(), address.getBillingState(), address.getBillingPostcode(), address.getBillingCountry()});
			ArrayList<String> addressLine = new ArrayList<>();
			if (addressParts != null)
			{
				for (String part : addressParts)
				{
					if (!FormatUtils.isEmpty(part))
						addressLine.add(part);
				}
			}

			// A country on its own is not shown as an address
			String fullAddr = isBilling ? address.getBillingCountry() : address.getCountry();
			// Parts null, empty, empty, empty and Spain leave only the country, so the search box
			// is cleared rather than showing Spain.
			if (addressLine.size() == 1 && addressLine.contains(fullAddr))
				addressLine.clear();

			addressSearch.setText(FormatUtils.join(addressLine,
					", ",
					false));
		}

		/**
		 * Gives the static commitFields access to the enclosing fragment's checkoutAddress.
		 */
		ShippingAddressFragment getOwner()
		{
			return ShippingAddressFragment.this;
		}
	}

	@Override
	public boolean requiresLogin()
	{
		return false;
	}

	@Override
	public boolean canGoBack()
	{
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Arguments must be present, since this read happens even after a restore.
		shippingRequired = getArguments().getBoolean("mShippingAddressRequired");

		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		saveDetailsToUser = args.containsKey("mSaveOrderDetailsToUser") ? args.getBoolean("mSaveOrderDetailsToUser") : null;

		checkoutAddress = (CheckoutAddress)args.getSerializable("mCheckoutAddress");

		// On a fresh start with shipping required, the switch starts on when billing already
		// equals shipping.
		if (savedInstanceState != null)
			copyShippingToBilling = args.containsKey("mCopyShippingToBilling") ? args.getBoolean("mCopyShippingToBilling") : null;
		else
		if (shippingRequired)
			copyShippingToBilling = checkoutAddress.isBillingAndShippingEqual();
		else
			copyShippingToBilling = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_shopping_cart_address, menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putSerializable("mCheckoutAddress", checkoutAddress);

		if (saveDetailsToUser != null)
			outState.putBoolean("mSaveOrderDetailsToUser", saveDetailsToUser);

		if (copyShippingToBilling != null)
			outState.putBoolean("mCopyShippingToBilling", copyShippingToBilling);

		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_shopping_cart_address, container, false);
		checkoutForm = new FieldBinder(rootView);

		shippingSection = new AddressSection(rootView.findViewById(R.id.shopping_cart_address_shipping_container), false);

		billingSection = new AddressSection(rootView.findViewById(R.id.shopping_cart_address_billing_container), true);

		// The submit button is hidden; saving goes through the action_save menu item.
		checkoutForm.c(R.id.btnSubmit).g(View.GONE);

		((SwitchCompat)checkoutForm.c(R.id.check_address_copy_to_billing).d).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// Focus is cleared and shipping is committed first, so the copy includes
						// edits still in progress; refreshSections then hides or shows billing.
						// Turning the switch off copies nothing and rebinds the stored billing
						// values.
						copyShippingToBilling = isChecked;

						View v = getView().findFocus();
						if (v != null)
							v.clearFocus();

						AddressSection.commitFields(shippingSection);

						if (copyShippingToBilling)
							checkoutAddress.copyShippingAddressToBilling();

						refreshSections();
					}
				}
		);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Commits the fields, then returns the address under the same key it was read from and
		// finishes the activity.
		if (item.getItemId() == R.id.action_save)
		{
			commitAddress();

			Intent intent = new Intent();
			intent.putExtra("mCheckoutAddress", checkoutAddress);

			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshSections();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Skipped while the activity is finishing, for example after the save action, which
		// commits on its own.
		if (!getActivity().isFinishing())
			commitAddress();
	}

	protected void refreshSections()
	{
        // Shipping and the copy switch appear only when shipping is required. Billing is hidden
        // whenever copying is TRUE, whatever shippingRequired is.
        if (shippingRequired)
        {
            shippingSection.itemView.setVisibility(View.VISIBLE);
            shippingSection.bindAddress(checkoutAddress);

            checkoutForm.c(R.id.shopping_cart_address_copy_to_billing_container).g(View.VISIBLE);

            checkoutForm.c(R.id.check_address_copy_to_billing).b(Boolean.TRUE.equals(copyShippingToBilling));
        }
        else
        {
            shippingSection.itemView.setVisibility(View.GONE);

            checkoutForm.c(R.id.shopping_cart_address_copy_to_billing_container).g(View.GONE);
        }

        if (Boolean.TRUE.equals(copyShippingToBilling))
            billingSection.itemView.setVisibility(View.GONE);
        else
        {
            billingSection.itemView.setVisibility(View.VISIBLE);
            billingSection.bindAddress(checkoutAddress);
        }
	}

	protected void commitAddress()
	{
		// Clearing focus first makes any pending edit final before the fields are read.
		View v = getView().findFocus();
		if (v != null)
			v.clearFocus();

		if (shippingRequired)
			AddressSection.commitFields(shippingSection);

		// Billing is read from its own fields unless shipping is required and copying is on;
		// without required shipping, billing is read from its fields even if copying is TRUE.
		if (shippingRequired &&
				Boolean.TRUE.equals(copyShippingToBilling))
			checkoutAddress.copyShippingAddressToBilling();
		else
			AddressSection.commitFields(billingSection);
	}
}
