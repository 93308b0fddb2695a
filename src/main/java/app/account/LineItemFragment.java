/*
 * Shows one order line item with its status, name, image, price, category, store and featured
 * badge, taken from the line item and invoice in the fragment arguments. Cancel and contact
 * buttons fetch the seller by the invoice's seller id and open an email chooser addressed to the
 * seller's email. Buy again fetches the advert by id and opens it. Terms opens the seller info
 * page without any request. onCreate must read the arguments before onCreateView runs, since the
 * view code dereferences both fields.
 */
package app.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.base.BaseFragment2;
import app.base.BaseFragment2.BaseCallback;
import app.filter.SellerInfoFragment;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.AdvertDetail;
import com.garvetro.appsapi.mobile.AdvertDetailResponse;
import com.garvetro.appsapi.mobile.Invoice;
import com.garvetro.appsapi.mobile.OrderLineItem;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.SellerDetailResponse;
import com.garvetro.network.IonHelper;

public class LineItemFragment extends BaseFragment2 {
	/**
	 * Created in onCreateView over the inflated layout, and used for every field and button lookup
	 * there.
	 */
	public FieldBinder viewHolder;

	public OrderLineItem lineItem;
	public Invoice invoice;

	@Override
	public IonHelper getIonHelper() {
		final IonHelper helper = super.getIonHelper();
		// Each call sets basePath on the helper before returning it, so every request built from
		// getIonHelper in this fragment carries /api/mobile.
		helper.basePath = "/api/mobile";
		return helper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView reads both fields without null checks, so these arguments are required. The
		// invoice is stored under the key "garvetro.order".
		if (getArguments() != null) {
			this.lineItem = (OrderLineItem) getArguments().getSerializable("garvetro.lineItem");
			this.invoice = (Invoice) getArguments().getSerializable("garvetro.order");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_line_item, container, false);
		this.viewHolder = new FieldBinder(view);
		// the CharSequence cast selects the text overload instead of the image url one
		this.viewHolder.c(R.id.item_status).a((CharSequence) FormatUtils.titleCase(this.lineItem.getStatus()));
		this.viewHolder.c(R.id.item_name).a((CharSequence) this.lineItem.getName());

		// When the layout has no such button, this lookup yields null and no listener is attached.
		// The same check guards the other three buttons.
		final View cancelButton = this.viewHolder.c(R.id.cancel_button).d;
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Only the email of the fetched seller is used.
					final RequestDtos.SellerRequest sellerRq = new RequestDtos.SellerRequest()
							.setSellerId(LineItemFragment.this.invoice.getSellerId());
					getIonHelper().get(getIonBuilder(), sellerRq).execute().a(new BaseCallback() {
						@Override
						public void onSuccess(final Object obj) {
							final SellerDetailResponse seller = (SellerDetailResponse) obj;
							String email = seller.getSeller().getEmail();
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setType("message/rfc822");
							emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
							// Example: item "Lamp" on invoice number "INV7" gives the subject
							// "Cancellation Request for Lamp Invoice INV7". The body is left
							// empty.
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cancellation Request for " + LineItemFragment.this.lineItem.getName() + " Invoice " + LineItemFragment.this.invoice.getInvoiceNumber());
							emailIntent.putExtra(Intent.EXTRA_TEXT, "");
							// A missing handler raises ActivityNotFoundException, which is caught
							// and shown as a short toast instead of ending the app.
							try {
								startActivity(Intent.createChooser(emailIntent, "Select a Email Client"));
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getContext(), "No Email client found!!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		}

		final View contactButton = this.viewHolder.c(R.id.btn_contact).d;
		if (contactButton != null) {
			contactButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final RequestDtos.SellerRequest sellerRq = new RequestDtos.SellerRequest()
							.setSellerId(LineItemFragment.this.invoice.getSellerId());
					getIonHelper().get(getIonBuilder(), sellerRq).execute().a(new BaseCallback() {
						@Override
						public void onSuccess(final Object obj) {
							final SellerDetailResponse seller = (SellerDetailResponse) obj;
							String email = seller.getSeller().getEmail();
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setType("message/rfc822");
							emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
							// The subject comes from a string resource formatted with the item
							// name, unlike the fixed cancellation subject above.
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.enquiry_product_subject, LineItemFragment.this.lineItem.getName()));
							emailIntent.putExtra(Intent.EXTRA_TEXT, "");
							try {
								startActivity(Intent.createChooser(emailIntent, "Send using"));
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getContext(), "No Email client found!!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		}

		final View termsButton = this.viewHolder.c(R.id.termsAndCondish).d;
		if (termsButton != null) {
			termsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// STORE_AND_RETURN is passed as given. The fragment tag is "INFO_" plus the
					// seller id, so seller 42 gives "INFO_42".
					final SellerInfoFragment frg = SellerInfoFragment.newInstance("STORE_AND_RETURN", LineItemFragment.this.invoice.getSellerId());
					getBaseActivity().addFragment(0, frg, "INFO_" + LineItemFragment.this.invoice.getSellerId());
				}
			});
		}

		final View buyAgainButton = this.viewHolder.c(R.id.buyAgain).d;
		if (buyAgainButton != null) {
			buyAgainButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The advert is fetched by the line item's advert id, and the returned
					// AdvertDetail is handed to openAdvert.
					final RequestDtos.AdvertRequest request = new RequestDtos.AdvertRequest()
							.setAdvertId(LineItemFragment.this.lineItem.getAdvert_id());
					getIonHelper().get(getIonBuilder(), request).execute()
							.a(new BaseCallback() {
								@Override
								public void onSuccess(final Object obj) {
									final AdvertDetail advertDetail = ((AdvertDetailResponse) obj).getAdvert();
									getBaseActivity().openAdvert(advertDetail);
								}
							});
				}
			});
		}
		// The raw image url goes through AdvertViews.resolveUrl. This call has no CharSequence
		// cast, so the String overload is used.
		String url = AdvertViews.resolveUrl(this.lineItem.getAdvert_image_url());
		this.viewHolder.c(R.id.preview_image).a(url);
		this.viewHolder.c(R.id.preview_price).a((CharSequence) FormatUtils.formatCurrency((Number) this.lineItem.getTotal()));
		this.viewHolder.c(R.id.preview_item_name).a((CharSequence) this.lineItem.getName());
		// Example: a taxon titled "Shoes" shows "In: Shoes".
		this.viewHolder.c(R.id.preview_item_category).a((CharSequence) ("In: " + this.lineItem.getTaxon().getTitle()));
		this.viewHolder.c(R.id.preview_item_store).a((CharSequence) this.invoice.getSellerName());
		// INVISIBLE, unlike GONE, keeps the badge's space in the layout for items that are not
		// featured.
		this.viewHolder.c(R.id.featured).g(this.lineItem.getFeatured() ? View.VISIBLE : View.INVISIBLE);

		return view;
	}

	/**
	 * Both menu hooks return false for this screen, overriding the base fragment.
	 */
	@Override
	public boolean showsCartMenu() {
		return false;
	}

	@Override
	public boolean showsSearchMenu() {
		return false;
	}
}
