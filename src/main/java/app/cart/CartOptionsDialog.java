/*
 * Shows a dialog for adding one variant of an advert to the cart. The advert and an in-cart flag
 * come from the arguments or the saved state and are saved back. onResume fills the variant
 * spinner from the advert; when the advert has no variant list, it first fetches the advert detail
 * and fills the spinner again on success. Adding posts the selected variant under a request group
 * derived from the tag. A 200 result marks the advert as in the cart, records analytics,
 * increments the session cart count and switches to the checkout panel. Buttons do nothing while a
 * request in that group is pending.
 */
package app.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.network.ApiCallback;
import app.session.SessionManager;
import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;
import app.util.VariantFilters;

import com.ixdanor.R;
import com.garvetro.activity.home.ShoppingCartActivity;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.AdvertDetailResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Variant;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.MaterialSpinner;

import java.util.ArrayList;

public class CartOptionsDialog extends b.b.k.v
{
	private Advert advert;
	/**
	 * Once true, spinner selections no longer change selectedVariantId, and addVariantToCart sends
	 * nothing.
	 */
	private boolean alreadyInCart;
	private IonHelper ionHelper;

	MaterialSpinner variantSpinner;
	/**
	 * 0 means no variant is chosen; btnAdd and addVariantToCart act only when the value is above
	 * 0.
	 */
	private long selectedVariantId = 0;
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Every button is ignored while a request in this dialog's group is outstanding, so
			// neither a second add nor a dismiss can start mid-request.
			if (isRequestPending())
				return;

			switch (v.getId())
			{
				case R.id.btnAdd:
					if (selectedVariantId > 0)
						addVariantToCart();
					break;
				case R.id.btnCheckout:
					// Checkout opens ShoppingCartActivity only when the host is not already that
					// activity; the dialog closes in both cases.
					if(getActivity() instanceof ShoppingCartActivity == false)
					{
						getActivity().startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
					}
					dismiss();
					break;
				case R.id.btnContinue:
					dismiss();
					break;
			}
		}
	};

	public CartOptionsDialog()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// After recreation the saved state replaces the arguments, so an advert refreshed by the
		// detail request and the in-cart flag survive.
		Bundle args = savedInstanceState != null
				? savedInstanceState
				: getArguments();
		advert = (Advert)args.getSerializable("garvetro.advert");
		alreadyInCart = args.getBoolean("hasAddedToCart");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_cart_options, container, false);
	}

	public IonHelper getIonHelper()
	{
		if (ionHelper == null)
			ionHelper = new IonHelper(null);

		return ionHelper;
	}


	public boolean isRequestPending()
  {
    // The group passed here must be the same key that addVariantToCart posts under, or pending
    // adds would not block the buttons.
    return c.l.b.h.b(GarvetroApplication.getContext()).a(requestGroup()) > 0;
  }

	/** The request group that isRequestPending counts. */
	private Object requestGroup()
	{
		// Picks between the fragment tag and the class name via FormatUtils.firstNonEmpty, so
		// dialogs with different tags count their requests separately.
		return FormatUtils.firstNonEmpty(getTag(), CartOptionsDialog.class.getName());
	}

	/**
	 * Chooses one state in this order: in cart shows the checkout panel; an advert that cannot be
	 * bought in the app shows an error with no panel; a variant list fills the spinner. With a
	 * null variant list nothing changes, and onResume's fetch calls back here later.
	 */
	private void populateVariants()
	{
		if (alreadyInCart)
		{
			showPanel(R.id.go_to_checkout_container, false);
		}
		else if (!advert.canBuyInApp())
		{
			((TextView)getView().findViewById(R.id.validation)).setText(R.string.error_cannot_buy_online);

			// 0 matches neither container id, so showPanel hides both containers and the loading
			// view.
			showPanel(0, false);
		}
		else if (advert.getVariants() != null)
		{
			showPanel(R.id.variant_selector_container, false);

			// Variants with zero count on hand still go into the adapter; the check below only
			// keeps their option types out of the label.
			ArrayList<Variant> variants = CommonUtils.filterList(advert.getVariants(), VariantFilters.inStockFilter);
			ArrayList labels = new ArrayList<>();

			variants.toString();
			for (Variant variant : variants)
			{
				variant.setAdvertPrice(advert);
				if (variant.getCountOnHand() == 0)
					continue;

				// Each distinct option type is collected once, in first-seen order; types Size,
				// Colour, Size give the hint Size/Colour.
				for (Variant.OptionValue label : variant.getOptionValues())
				{
					if (!labels.contains(label.getOptionType()))
						labels.add(label.getOptionType());
				}
			}

			String labelText = FormatUtils.join(labels, "/", false);
			variantSpinner.setHint(labelText);
			variantSpinner.setFloatingLabelText(labelText);

			ArrayAdapter<Variant> adapter = new ArrayAdapter<Variant>(getContext(), android.R.layout.simple_spinner_item, variants);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			variantSpinner.setAdapter(adapter);
			if (variants.size() > 0)
				variantSpinner.setSelection(1);

			// A single variant with no option values is added at once without a user choice,
			// provided the advert is not in the cart and no request is pending.
			if (variants.size() == 1 && FormatUtils.isEmpty(variants.get(0).getOptionValues()) && !alreadyInCart && !isRequestPending())
			{
				selectedVariantId = variants.get(0).getId();
				addVariantToCart();
			}

			// An empty filtered list shows the no-variants error and hides both panels.
			if (variants.size() == 0)
			{
				((TextView)getView().findViewById(R.id.validation)).setText(R.string.error_no_variants);

				showPanel(0, false);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog rv = super.onCreateDialog(savedInstanceState);
		// advert must already be set by onCreate, because the title is read from it.
		rv.setTitle(advert.getTitle());
		return rv;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		populateVariants();

		// The detail fetch runs only when the advert came without variants, nothing is pending and
		// it is not in the cart; the loading view is shown while it runs.
		if (advert.getVariants() == null && !isRequestPending() && !alreadyInCart)
		{
			showPanel(R.id.variant_selector_container, true);
			getIonHelper().get(getIonHelper().ion.a(this), new RequestDtos.AdvertRequest().setAdvertId(advert.getId())).execute().a(new ApiCallback<AdvertDetailResponse>(){
				@Override public void onSuccess(AdvertDetailResponse response)
				{
					advert = response.getAdvert();

					// An empty list replaces null, so populateVariants takes the spinner branch
					// and a later onResume does not fetch again.
					if (advert.getVariants() == null)
						advert.setVariants(new ArrayList<Variant>());

					populateVariants();
				}

				@Override
				public void onCompleted(Exception e, com.koushikdutta.ion.Response error)
				{
					showPanel(R.id.variant_selector_container, false);
					super.onCompleted(e, error);
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("garvetro.advert", advert);
		outState.putBoolean("hasAddedToCart", alreadyInCart);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.btnAdd).setOnClickListener(clickListener);
		view.findViewById(R.id.btnCheckout).setOnClickListener(clickListener);
		view.findViewById(R.id.btnContinue).setOnClickListener(clickListener);

		variantSpinner = (MaterialSpinner) view.findViewById(R.id.espinn_size_color);

		variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selections are ignored once the advert is in the cart, so the added variant's id
				// stays in selectedVariantId for the analytics call.
				if (!alreadyInCart)
					selectedVariantId = ((Variant)parent.getItemAtPosition(position)).getId();
			}

			@Override
		public void onNothingSelected(AdapterView<?> parent) {
			if (!alreadyInCart)
				selectedVariantId = 0;
		}
		});

		// Starts with the selector panel visible and loading hidden, before onResume fills the
		// spinner.
		showPanel(R.id.variant_selector_container, false);
	}

	private void addVariantToCart()
	{
		// The guard is repeated here because populateVariants calls this method directly, not only
		// through the add button.
		if(!alreadyInCart && selectedVariantId > 0) {
			RequestDtos.CheckoutAdVariant item = new RequestDtos.CheckoutAdVariant()
					.setVariantId(selectedVariantId);
			// Loading is shown with the selector, and any earlier error text is cleared while the
			// request runs.
			showPanel(R.id.variant_selector_container, true);

			((TextView)getView().findViewById(R.id.validation)).setText("");
			getIonHelper()
					.post(getIonHelper().ion.a(this).a(requestGroup()), item)
					.execute()
					.a(new c.l.a.k0.g_2<c.l.b.v>()
					{
						@Override
						public void a(Exception e, c.l.b.v error)
						{
							// Only a non-null result whose error.c.b is 200 counts as added.
							// Otherwise the message is formatted from the result when there is
							// one, else from the exception.
							if (error != null && error.c.b == 200)
							{
								alreadyInCart = true;
								GarvetroApplication.getAnalyticsTracker().addToCart(advert, selectedVariantId);
								SessionManager.instance.incrementCartCount();
								showPanel(R.id.go_to_checkout_container, false);
							}
							else
							{
								showPanel(R.id.variant_selector_container, false);
								String err = error != null ? GarvetroApplication.instance.appComponents.formatResponseError(error) : GarvetroApplication.instance.appComponents.formatException(e);
								((TextView)getView().findViewById(R.id.validation)).setText(err);
							}
						}
					});
		}
	}

	/**
	 * At most one container is visible: the one whose id equals viewId, and none for any other
	 * value. force alone decides the loading view; showPanel(R.id.variant_selector_container,
	 * true) shows the selector together with loading.
	 */
	private void showPanel(int viewId, boolean force)
	{
		getView().findViewById(R.id.variant_selector_container).setVisibility(viewId == R.id.variant_selector_container ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.go_to_checkout_container).setVisibility(viewId == R.id.go_to_checkout_container ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.loading_container).setVisibility(force ? View.VISIBLE : View.GONE);
	}
}
