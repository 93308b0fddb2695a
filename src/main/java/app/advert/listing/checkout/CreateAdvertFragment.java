/*
 * Builds and checks the first form of the advert flow: category levels, brand, condition, year,
 * price, title, description, specification, features and images. onCreateView wires the views and
 * requests the brand and flat category lists if they are not already held. onResume fills the form
 * from a held advert document, or fetches the advert by id through LoadAdvertCallback, which later
 * calls populateFields. Each category level stores its chosen taxon as a view tag, and both the
 * next level and submitAdvert read that tag. Picked images come back through onActivityResult and
 * are shown by showImages, and submitAdvert checks fields in order before it creates or updates
 * the advert.
 */
package app.advert.listing.checkout;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixdanor.R;
import com.google.android.material.textfield.TextInputLayout;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.appsapi.createlisting.attributeclasses.Advert;
import com.garvetro.appsapi.createlisting.attributeclasses.Brand;
import com.garvetro.appsapi.createlisting.attributeclasses.Taxon;
import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;
import com.garvetro.appsapi.createlisting.requestresponse.ImageListDocument;
import com.garvetro.appsapi.mobile.BrandsResponse;
import com.garvetro.appsapi.mobile.FlatCategoriesResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.ClearableAutoCompleteTextView;
import com.garvetro.ui.views.MaterialSpinner;
import com.sangcomz.fishbun.ui.album.AlbumActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsonapi.models.ResourceBase;
import org.jsonapi.models.SingleDocument;

import app.logging.DebugLogger;
import app.base.BaseFragment2;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;
import app.util.ValueCallback;
import app.image.DecimalDigitsInputFilter;
import app.image.FilterableListDialog;
import app.ui.widget.fab.CommonUtils;

/**
 * Step one of the checkout Advert Listing Flow
 **/
public class CreateAdvertFragment extends BaseFragment2 {
	/**
	 * API values for the condition, kept in the same order as R.array.new_or_used. populateFields
	 * maps an API value to its display string by index, and submitAdvert maps the chosen display
	 * string back, so both arrays must stay aligned.
	 */
	public static final String []CONDITIONS = new String[]{
			"new",
			"used"
	};

	/**
	 * Created around the inflated root view in onCreateView, so it must not be used before the
	 * view exists.
	 */
	public FieldBinder vh; // all view elements in one object

	// condition and year spinners
	public MaterialSpinner conditionSpinner;
	/**
	 * Both spinners are filled in onCreateView and checked for a selection in submitAdvert before
	 * their values are read.
	 */
	public MaterialSpinner yearSpinner;

	// new advert data
	public EditText titleInput;
	public EditText priceInput;
	public EditText descriptionInput;
	public EditText specificationInput;
	/**
	 * Holds the four inputs from the layout plus any added by addFeatureInput, up to 10 in all.
	 * The list order sets the hint numbers and the order of the features that are sent.
	 */
	public ArrayList<EditText> featureInputs = new ArrayList<>();

	// hidden fields
	public String brandSlug;

	/**
	 * A fetch is started in onCreateView only while these are null. Category dialogs and
	 * populateFields skip all category work until categoriesResponse is set.
	 */
	public BrandsResponse brandsResponse;
	public FlatCategoriesResponse categoriesResponse;

	/**
	 * Set through setAdvertDocument by LoadAdvertCallback. populateFields does nothing while this
	 * is null.
	 */
	public AdvertSingleDocument advertDocument;
	/**
	 * Not read or written anywhere in this class.
	 */
	public ImageListDocument imageList;

	public TextInputLayout titleLayout;
	public TextInputLayout priceLayout;
	public TextInputLayout descriptionLayout;
	public TextInputLayout specificationLayout;
	public TextInputLayout brandLayout;

	public ClearableAutoCompleteTextView brandAutoComplete;
	public ClearableAutoCompleteTextView categoryAutoComplete;
	public ScrollView scrollContainer;
	public LinearLayout extraFeaturesContainer;

	/**
	 * These static helpers let the callback classes in this package set fields and call instance
	 * methods on the fragment.
	 */
	public static AdvertSingleDocument setAdvertDocument(CreateAdvertFragment fragment, AdvertSingleDocument document) {
		fragment.advertDocument = document;
		return document;
	}

	public static String setBrandSlug(CreateAdvertFragment fragment, String slug) {
		fragment.brandSlug = slug;
		return slug;
	}

	public static void addFeatureInput(CreateAdvertFragment fragment) {
		fragment.addFeatureInput();
	}

	public static void openImagePicker(CreateAdvertFragment fragment) {
		fragment.openImagePicker();
	}

	public static void populateFields(CreateAdvertFragment fragment) {
		fragment.populateFields();
	}

	public static void scrollToView(CreateAdvertFragment fragment, View view) {
		fragment.scrollToView(view);
	}

	@Override
	public IonHelper createApiHelper() {
		IonHelper helper = super.createApiHelper();
		helper.basePath = "/api/v2";
		return helper;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_step_one, container, false);

		vh = new FieldBinder(rootView);

		// The keyboard starts hidden. focusAndShowKeyboard switches it to always visible only when
		// a validation error moves focus to a text field.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// initialize view elements.
		featureInputs = new ArrayList<>();

		// The list is rebuilt on every view creation, so it never holds EditTexts from a previous
		// view.
		featureInputs.add((EditText) rootView.findViewById(R.id.etxt_feature_one));
		featureInputs.add((EditText) rootView.findViewById(R.id.etxt_feature_two));
		featureInputs.add((EditText) rootView.findViewById(R.id.etxt_feature_three));
		featureInputs.add((EditText) rootView.findViewById(R.id.etxt_feature_four));

		for (int i = 0; i < featureInputs.size(); ++i) {
			// Hints are numbered from 1, so index 0 shows 1. addFeatureInput continues the
			// numbering from the list size.
			featureInputs.get(i).setHint(getString(R.string.ad_feature_hint_format, i + 1));
		}

		titleInput = (EditText) rootView.findViewById(R.id.etxt_title);
		priceInput = (EditText) rootView.findViewById(R.id.etxt_default_price);
		priceInput.setFilters(new InputFilter[]{
				new DecimalDigitsInputFilter(2)
		});
		descriptionInput = (EditText) rootView.findViewById(R.id.etxt_description);
		specificationInput = (EditText) rootView.findViewById(R.id.etxt_specification);

		titleLayout = (TextInputLayout) rootView.findViewById(R.id.title_text_input_layout);
		priceLayout = (TextInputLayout) rootView.findViewById(R.id.default_price_text_input_layout);
		descriptionLayout = (TextInputLayout) rootView.findViewById(R.id.description_text_input_layout);
		specificationLayout = (TextInputLayout) rootView.findViewById(R.id.specifications_text_input_layout);
		brandLayout = (TextInputLayout) rootView.findViewById(R.id.brand_text_input_layout);

		TextInputLayout categoryLayout = (TextInputLayout) rootView.findViewById(R.id.category_text_input_layout);

		vh.c(R.id.countContainer);
		vh.a(clickListener);
		vh.c(R.id.btnNext);
		vh.a(clickListener);
		vh.c(R.id.btn_new_feature);
		vh.a(clickListener);

		extraFeaturesContainer = (LinearLayout) rootView.findViewById(R.id.extra_features);

		conditionSpinner = (MaterialSpinner) rootView.findViewById(R.id.espinn_newused);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this.getContext(),R.array.new_or_used, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		conditionSpinner.setAdapter(adapter1);

		yearSpinner = (MaterialSpinner) rootView.findViewById(R.id.espinn_year);
		ArrayList<Integer> years = new ArrayList<>();
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// The list counts down from the current year to 1950 inclusive, so the newest year comes
		// first. The adapter holds Integer objects, which submitAdvert casts back from
		// getSelectedItem.
		for (int i = thisYear; i >= 1950; i--) {
			years.add(i);
		}
		ArrayAdapter<Integer> adapter2 = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_item, years);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(adapter2);

		pagerImage = (ImageView) rootView.findViewById(R.id.pager);
		pagerImage.setOnClickListener(clickListener);

		imageContainer = (RelativeLayout) rootView.findViewById(R.id.imgViewContainer);
		imageContainer.setOnClickListener(clickListener);

		wrapperLayout = (RelativeLayout) rootView.findViewById(R.id.wrapper);

		brandAutoComplete = (ClearableAutoCompleteTextView) rootView.findViewById(R.id.brandAutoComplete);
		categoryAutoComplete = (ClearableAutoCompleteTextView)rootView.findViewById(R.id.categoryAutoComplete);
		categoryContainer = (LinearLayout) rootView.findViewById(R.id.categoryAutoComplete_sub_container);
		// clear any sub category inputs before setting up the first category level
		categoryContainer.removeAllViews();
		// Level 0 is the fixed categoryAutoComplete, so this call inflates nothing and only
		// attaches the picker listeners. Deeper levels go into categoryContainer.
		addCategoryLevel(0);

		// TYPE_NULL blocks typed input, so the brand can only be set through the picker that a
		// click opens.
		brandAutoComplete.setInputType(InputType.TYPE_NULL);
		brandAutoComplete.setOnClickListener(new BrandPickerClickListener(this));
		brandAutoComplete.setOnClearListener(new ClearBrandListener(this));
		brandAutoComplete.setOnFocusChangeListener(focusListener);
		brandAutoComplete.setThreshold(1);
		brandAutoComplete.setAutoCompleteDelay(100);

		scrollContainer = (ScrollView) rootView.findViewById(R.id.scroll_container);

		// The lists are fetched only when not already held, so a recreated view reuses them
		// without a new request.
		if (brandsResponse == null) {
			IonHelper helper = new IonHelper(null);
			helper.basePath = "/api/mobile";
			helper.get(helper.ion.a(getContext()), new RequestDtos.BrandsRequest())
				.execute().a(new BrandsCallback(this));
		}

		if (categoriesResponse == null) {
			IonHelper helper = new IonHelper(null);
			helper.basePath = "/api/mobile";
			helper.get(helper.ion.a(getContext()), new RequestDtos.FlatCategoriesRequest())
				.execute().a(new CategoriesCallback(this));
		}

		return rootView;
	}


	public boolean isSaveEnabled() {
		return true;
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}

	public boolean isNavigationHidden() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fill the form directly when a document is already held, the advert is new, or a request
		// is running. Otherwise fetch the advert by id; LoadAdvertCallback then stores it.
		if (advertDocument != null || ((NewAdvertActivity) getActivity()).isNewAdvert() || isLoading())
			populateFields();
		else {
			long advertId = ((NewAdvertActivity) getActivity()).getAdvertId();
			createApiHelper().get(getIonBuilder(), AdvertSingleDocument.class, "/client/adverts/" + advertId)
				.execute().a(new LoadAdvertCallback(this, advertId));
		}
	}


	/**
	 * Image preview views
	 */

	public ImageView pagerImage;
	public RelativeLayout imageContainer;
	public RelativeLayout wrapperLayout;

	/**
	 * Mixes remote paths starting with http and local file paths. The first path is previewed, the
	 * list is passed to the image grid, and it must be non-empty for submitAdvert to continue.
	 */
	public ArrayList<String> imagePaths = new ArrayList<>();





	/**
	 * Fills every field from advertDocument and returns at once if there is none. Categories are
	 * restored only when categoriesResponse is already loaded and knows the advert's taxon slug;
	 * otherwise the category inputs keep their current state.
	 */
	public final void populateFields() {
		if (advertDocument == null) {
			return;
		}

		showImages(imagePaths);

		Advert adv = (Advert) advertDocument.getData().getAttributes();

		String taxonSlug = ((Advert) advertDocument.getData().getAttributes()).getTaxonSlug();
		if (taxonSlug != null && categoriesResponse != null) {
			FlatCategoriesResponse.FlatTaxon taxon = categoriesResponse.getBySlug(taxonSlug);
			if (taxon != null)
				applyTaxonHierarchy(taxon);
		}

		// set brand
		List brands = advertDocument.getIncludedOfType(Brand.class);
		// Included brand names are joined with ", " (brands A then B give "A, B"). Only the first
		// brand's slug becomes brandSlug and is written back into the advert attributes.
		String brandData = "";
		Brand brand;
		for (int i = 0; i < brands.size(); ++i) {
			brand = (Brand) ((ResourceBase) brands.get(i)).getAttributes();
			String brandName = brand.getName();
			if (i > 0)
				brandData = DebugLogger.concat(brandData, ", ", brandName);
			else {
				brandData = DebugLogger.concat(brandData, brandName);
				brandSlug = brand.getSlug();
				((Advert) advertDocument.getData().getAttributes()).setBrandSlug(brandSlug);
			}
		}
		brandAutoComplete.setText(brandData);

		String condDisplay;
		// An API value of "used" gives index 1 and so the second display string. A null or unknown
		// value gives -1, which leaves a null display value.
		int condIdx = CommonUtils.indexOfElement(CONDITIONS, adv.getCondition());
		condDisplay = condIdx < 0 ? null : getResources().getStringArray(R.array.new_or_used)[condIdx];

		/* set condition spinner */
		AdvertViews.setSpinnerValue(conditionSpinner, condDisplay);

		// set year spinner
		Integer year = adv.getYear();
		AdvertViews.setSpinnerValue(yearSpinner, year);

		// set price
		priceInput.setText(adv.getPrice() != null ? adv.getPrice().toString() : "");

		// set title
		titleInput.setText(adv.getTitle());

		// set features
		ArrayList<String> features = adv.getFeatures();
		if (features != null) {
			// At most 10 features are shown, and input fields are added as needed. The limit of 10
			// matches the cap in addFeatureInput; without it the while loop would never end,
			// because addFeatureInput adds nothing once 10 inputs exist.
			for (int i = 0; i < features.size() && i < 10; ++i) {
				while (i >= featureInputs.size()) {
					addFeatureInput();
				}
				final EditText et = featureInputs.get(i);
				et.setText(features.get(i));
			}
		}

		// set description
		vh.c(R.id.etxt_description);
		vh.a((CharSequence) adv.getDescription());

		// set specification
		vh.c(R.id.etxt_specification);
		vh.a((CharSequence) adv.getSpecifications());
	}

	// open the album view for the image picker
	public final void openImagePicker(){
		// mContext always holds null here, so the activity branches below are not taken. The
		// context comes from this fragment's activity, and the fragment itself starts the album.
		Context context = null;
		// the picker is started from this fragment, not from an activity
		WeakReference<Activity> mContext = new WeakReference<Activity>(null);
		WeakReference<Fragment> mFragment = new WeakReference<Fragment>(this);

		// register the image adapter used by the picker
		c.p.a.j.a.a.a_2 imageLoader = new c.p.a.j.a.a.a_2();
		c.p.a.b_2.b();
		c.p.a.b_2.A.a();
		c.p.a.b_2.A.a = imageLoader;

		// configure the picker
		c.p.a.b_2 imagePickerConfig = c.p.a.b_2.b();
		// Fields given values here are not null or MAX_VALUE, so the fallback checks further down
		// only fill fields that are still unset.
		imagePickerConfig.q = 150;
		int actionBarColor = getResources().getColor(R.color.action_bar_bg);
		int statusBarColor = getResources().getColor(R.color.status_bar_bg);
		imagePickerConfig.l = actionBarColor;
		imagePickerConfig.n = statusBarColor;
		imagePickerConfig.m = getResources().getColor(R.color.action_bar_title);
		imagePickerConfig.c = 4;
		imagePickerConfig.p = false;
		imagePickerConfig.s = "Limit Reached!";
		imagePickerConfig.r = "Nothing Selected";
		imagePickerConfig.k = true;

		Activity activity = mContext.get();
		Fragment fragment = mFragment.get();

		if (activity != null) {
			context = activity;
		} else if (fragment != null) {
			context = fragment.getActivity();
		} else {
			try {
				throw new Exception("Activity or Fragment Null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// fill in the picker defaults that are still unset
		if (imagePickerConfig.r == null) {
			imagePickerConfig.r = context.getResources().getString(c.p.a.i.msg_no_selected);
		}
		if (imagePickerConfig.s == null) {
			imagePickerConfig.s = context.getResources().getString(c.p.a.i.msg_full_image);
		}
		if (imagePickerConfig.t == null) {
			imagePickerConfig.t = context.getResources().getString(c.p.a.i.str_all_view);
		}
		if (imagePickerConfig.u == null) {
			imagePickerConfig.u = context.getResources().getString(c.p.a.i.album);
		}
		if (imagePickerConfig.w == null && imagePickerConfig.x != null && imagePickerConfig.y == Integer.MAX_VALUE) {
			if (imagePickerConfig.o) {
				imagePickerConfig.y = -16777216;
			} else {
				imagePickerConfig.y = -1;
			}
		}
		if (imagePickerConfig.q == Integer.MAX_VALUE) {
			imagePickerConfig.q = (int) context.getResources().getDimension(c.p.a.d_2.album_thum_size);
		}

		// start the album from the activity or fragment
		Intent intent = new Intent(context, AlbumActivity.class);
		if (activity != null) {
			activity.startActivityForResult(intent, 27);
		} else if (fragment != null) {
			fragment.startActivityForResult(intent, 27);
		}

	}

	/**
	 * On a successful pick, keeps the earlier remote images and replaces any earlier local picks
	 * with the new selection. For example, one remote path and one local path, plus two new picks,
	 * give the remote path followed by the two new paths.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 27: {

				if(resultCode == Activity.RESULT_OK){
					// And here we are with the image paths

					// keep only the remote images
					ArrayList<String> remotePaths = new ArrayList<>();
					if (imagePaths != null) {
						for (String s : imagePaths) {
							if (s.startsWith("http")) {
								remotePaths.add(s);
							}
						}
					}
					imagePaths = remotePaths;

					// Content URIs are turned into file paths through the MediaStore DATA column.
					// If the cursor is null or empty, or the column is null, the URI string itself
					// is kept; URIs of other schemes are kept as strings.
					ArrayList<Uri> paths = data.getParcelableArrayListExtra("intent_path");
					ArrayList<String> realpaths = new ArrayList<>();

					// itterate each image and convert it to a real path
					if(paths!=null){
						for(Uri u:paths){

							String path = u.toString();
							if(ContentResolver.SCHEME_CONTENT.equals(u.getScheme())){
								Cursor cursor = getContext().getContentResolver().query(
										u, new String[] { MediaStore.Images.ImageColumns.DATA },
										null, null, null);
								if (cursor != null) {
									try {
										if (cursor.moveToFirst()) {
											path = cursor.getString(0);
										}
									} finally {
										cursor.close();
									}
								}

								if(path == null){
									path = u.toString();
								}
							}

							realpaths.add(path);

						}
					}

					imagePaths.addAll(realpaths);

					showImages(imagePaths);
				}
				break;
			}
		}
	}

	// show the images in a preview
	public final void showImages(ArrayList<String> imagePaths) {
		if(FormatUtils.isEmpty(imagePaths)) {
			wrapperLayout.setVisibility(View.GONE);
			imageContainer.setVisibility(View.VISIBLE);

			vh.d = pagerImage;
			vh.e();
			vh.d(0);
		}
		else {
			wrapperLayout.setVisibility(View.VISIBLE);
			imageContainer.setVisibility(View.GONE);

			String pagerLink = imagePaths.get(0);
			if (pagerLink.startsWith("/")) { // a local file path
				// The rotation is read before the asynchronous load, so the callback can use it as
				// a final value.
				final int rotation = AdvertViews.exifRotation(pagerLink);

				vh.d = pagerImage;
				vh.e();
				vh.a(new File(pagerLink), false,
						getResources().getDisplayMetrics().widthPixels, new c.b.c.c_2() {
							@Override
							public void a(String url, ImageView imageView, Bitmap bitmap, c.b.c.b_2 status) {
								// A rotated copy is made only when a bitmap arrived and EXIF
								// reports a non-zero angle; a 90 value turns the full bitmap a
								// quarter turn.
								if (bitmap != null && rotation != 0) {
									Matrix m = new Matrix();
									m.postRotate(rotation);
									imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
											bitmap.getHeight(), m, true));
								}
								else
									a(imageView, bitmap, false);
							}
						});
			}
			else {
				vh.d = pagerImage;
				vh.e();
				vh.a(pagerLink);
			}

			vh.c(R.id.count);
			// The count is the plain list size, so three paths show "3".
			vh.a((CharSequence) DebugLogger.message("").append(imagePaths.size()).toString());
		}

	}

	/**
	 * Attached to the brand field so that gaining focus scrolls it into view.
	 */
	public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus)
				scrollToView(CreateAdvertFragment.this, view);
		}
	};

	public LinearLayout categoryContainer;

	/**
	 * Sets up one category level. A missing deeper level is inflated and appended to
	 * categoryContainer, which works only when levels are added in order; for example, level 2 can
	 * be added when one child exists. The init tag stops listeners from being attached twice when
	 * applyTaxonHierarchy calls this again for an existing level.
	 */
	public final void addCategoryLevel(int level) {
		if (getCategoryInput(level) == null) {
			LayoutInflater.from(categoryContainer.getContext()).inflate(R.layout.include_autocomplete_category,
					categoryContainer, true);
		}
		final ClearableAutoCompleteTextView input = getCategoryInput(level);
		// this level has already been set up
		if (input.getTag(R.id.autocomplete_init_tag) != null) {
			return;
		}
		input.setInputType(InputType.TYPE_NULL);
		// Handles a pick or a clear at this level. A pick keeps levels up to this one, plus one
		// cleared child level if the taxon has children; deeper levels are removed. Picking a
		// taxon with children at level 0 gives 2 active levels. Picking a leaf at level 1 also
		// gives 2 and drops level 2 and beyond. A clear at level 0 removes every container child.
		final ValueCallback subscription = new ValueCallback() {
			@Override
			public void apply(Object value) {
				FlatCategoriesResponse.FlatTaxon taxon = (FlatCategoriesResponse.FlatTaxon) value;
				if (taxon != null) {
					// taxon selected.
					input.setError(null);
					input.setText(taxon.getTitle());
					ArrayList<FlatCategoriesResponse.FlatTaxon> subCategories = categoriesResponse.getChildren(taxon);
					int activeLevels = level + 1;
					if (subCategories.size() > 0) {
						++activeLevels;
						AutoCompleteTextView nextLevelView = getCategoryInput(level + 1);
						if (nextLevelView == null) {
							addCategoryLevel(level + 1);
							nextLevelView = getCategoryInput(level + 1);
						}
						else {
							nextLevelView.setText("");
							nextLevelView.setTag(R.id.autocomplete_selected_item_tag, null);
						}
					}

					trimCategoryLevels(CreateAdvertFragment.this, activeLevels);
				}
				else {
					// category was cleared.
					input.setText("");
					trimCategoryLevels(CreateAdvertFragment.this, level + 1);
				}

				// The selected taxon tag is set after trimming, and a clear sets it to null.
				// Child-level dialogs and submitAdvert read this tag.
				input.setTag(R.id.autocomplete_selected_item_tag, taxon);
			}
		};
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing until the category list has loaded.
				if (categoriesResponse == null)
					return;
				FlatCategoriesResponse.FlatTaxon parent = null;
				// The taxon chosen one level up, or null at level 0, decides which children the
				// dialog lists.
				if (level > 0) {
					parent = (FlatCategoriesResponse.FlatTaxon) getCategoryInput(level - 1).getTag(R.id.autocomplete_selected_item_tag);
				}

				String hintRes = getString((level == 0) ? R.string.category_hint : R.string.sub_category_hint);
				FilterableListDialog listDialog = new FilterableListDialog<>(getContext(),
						categoriesResponse.getChildren(parent), new FilterableListDialog.ItemSelectedCallback() {
					@Override
					public void onItemSelected(DialogInterface dialog, Object item) {
						FlatCategoriesResponse.FlatTaxon tx = (FlatCategoriesResponse.FlatTaxon) item;
						subscription.apply(tx);
						dialog.dismiss();
					}
				}, FormatUtils.titleCase(hintRes));
				listDialog.dialog = listDialog.builder.show();
			}
		});

		input.setOnClearListener(new ClearableAutoCompleteTextView.ClearListener() {
			@Override
			public void onClear(ClearableAutoCompleteTextView view) {
				subscription.apply(null);
			}
		});

		input.setTag(R.id.autocomplete_init_tag, true);
	}

	/**
	 * Container children plus the fixed first level: two children give a depth of 3, at levels 0
	 * to 2.
	 */
	public final int getCategoryDepth() {
		return categoryContainer.getChildCount() + 1;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.pager: {
					// The image grid opens only when there is something to show. An empty state
					// instead offers the picker through the placeholder.
					if (!FormatUtils.isEmpty(imagePaths)) {
						Intent intent = GenericDetailActivity.createIntent(getActivity(), ImageGridFragment.class, "ImageGridFragment", "Advert images");
						intent.putStringArrayListExtra("imageLinks", imagePaths);
						startActivity(intent);
					}
					break;
				}

				case R.id.imgViewContainer: {
					openImagePicker();
					break;
				}

				case R.id.countContainer: {
					openImagePicker();
					break;
				}

				case R.id.btnNext:{
					submitAdvert(CreateAdvertFragment.this);
					break;
				}

				case R.id.btn_new_feature: {
					addFeatureInput();
					break;
				}



				default:
					break;
			}
		}

	};

	// validate the form and send the advert to the server
	public static void submitAdvert(CreateAdvertFragment fragment) {
		View rootView = fragment.getView();
		if (rootView != null) {
			((InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
		View focused = fragment.getView().findFocus();
		if (focused != null) {
			focused.clearFocus();
		}

		// category
		int lastLevel = fragment.getCategoryDepth() - 1;
		FlatCategoriesResponse.FlatTaxon selectedTaxon = (FlatCategoriesResponse.FlatTaxon) fragment.getCategoryInput(lastLevel)
				.getTag(R.id.autocomplete_selected_item_tag);
		if (selectedTaxon == null) {
			for (int i = 0; i < fragment.getCategoryDepth(); i++) {
				AutoCompleteTextView categoryInput = fragment.getCategoryInput(i);
				if (i == lastLevel) {
					categoryInput.setError(fragment.getString(lastLevel > 0 ? R.string.ad_sub_category_err : R.string.ad_category_err));
					categoryInput.requestFocus();
				}
				else {
					categoryInput.setError(null);
				}
			}
			return;
		}
		for (int i = 0; i < fragment.getCategoryDepth(); i++) {
			fragment.getCategoryInput(i).setError(null);
		}

		// brand
		if (fragment.brandSlug == null) {
			fragment.brandAutoComplete.setError(fragment.getString(R.string.ad_brand_err));
			// The brand field is made focusable so that requestFocus can move focus to it, since
			// clicking it only opens a picker.
			fragment.brandAutoComplete.setFocusable(true);
			fragment.brandAutoComplete.setFocusableInTouchMode(true);
			fragment.brandAutoComplete.requestFocus();
			return;
		}
		fragment.brandLayout.setErrorEnabled(false);

		// condition
		if (fragment.conditionSpinner.getSelectedItem() == null) {
			fragment.conditionSpinner.setError(fragment.getString(R.string.ad_condition_err));
			fragment.conditionSpinner.setFocusable(true);
			fragment.conditionSpinner.setFocusableInTouchMode(true);
			fragment.conditionSpinner.requestFocus();
			return;
		}

		// year
		if (fragment.yearSpinner.getSelectedItem() == null) {
			fragment.yearSpinner.setError(fragment.getString(R.string.ad_year_err));
			fragment.yearSpinner.setFocusable(true);
			fragment.yearSpinner.setFocusableInTouchMode(true);
			fragment.yearSpinner.requestFocus();
			return;
		}

		// price
		String priceText = DebugLogger.textOf(fragment.priceInput);
		String priceError;
		try {
			// "12.50" passes, "-5" parses but is negative and so is invalid, "" fails to parse and
			// gets the empty message, and any other text that fails to parse is invalid.
			if (new BigDecimal(priceText).compareTo(BigDecimal.ZERO) < 0) {
				priceError = fragment.getString(R.string.ad_price_err_invalid);
			}
			else {
				priceError = null;
			}
		} catch (Exception e) {
			if (priceText.length() == 0) {
				priceError = fragment.getString(R.string.ad_price_err_empty);
			}
			else {
				priceError = fragment.getString(R.string.ad_price_err_invalid);
			}
		}
		if (priceError != null) {
			fragment.priceLayout.setError(priceError);
			fragment.focusAndShowKeyboard(fragment.priceInput);
			return;
		}
		fragment.priceLayout.setErrorEnabled(false);

		// title
		if (fragment.titleInput.getText().toString().trim().isEmpty()) {
			fragment.titleLayout.setError(fragment.getString(R.string.ad_name_err));
			fragment.focusAndShowKeyboard(fragment.titleInput);
			return;
		}
		fragment.titleLayout.setErrorEnabled(false);

		// description
		if (fragment.descriptionInput.getText().toString().trim().isEmpty()) {
			fragment.descriptionLayout.setError(fragment.getString(R.string.ad_description_err));
			fragment.focusAndShowKeyboard(fragment.descriptionInput);
			return;
		}
		fragment.descriptionLayout.setErrorEnabled(false);

		// specification
		if (fragment.specificationInput.getText().toString().trim().isEmpty()) {
			fragment.specificationLayout.setError(fragment.getString(R.string.ad_specification_err));
			fragment.focusAndShowKeyboard(fragment.specificationInput);
			return;
		}
		fragment.specificationLayout.setErrorEnabled(false);

		// images
		if (FormatUtils.isEmpty(fragment.imagePaths)) {
			Toast.makeText(fragment.getContext(), R.string.create_ad_err_no_images, Toast.LENGTH_SHORT).show();
			fragment.scrollContainer.smoothScrollTo(0, 0);
			return;
		}

		// Empty feature inputs are skipped, so filling only inputs 1 and 3 sends a list of two.
		ArrayList<String> features = new ArrayList<>();
		for (int i = 0; i < fragment.featureInputs.size(); i++) {
			String feature = DebugLogger.textOf(fragment.featureInputs.get(i));
			if (feature.length() > 0) {
				features.add(feature);
			}
		}

		Advert advert = new Advert();
		advert.setTitle(fragment.titleInput.getText().toString().trim());
		advert.setDescription(fragment.descriptionInput.getText().toString().trim());
		// The displayed condition is mapped back through the resource array to its API value. The
		// second entry becomes "used", and an entry not found becomes null.
		String conditionDisplay = fragment.conditionSpinner.getSelectedItem().toString();
		int conditionIndex = CommonUtils.indexOfElement(fragment.getResources().getStringArray(R.array.new_or_used),
				conditionDisplay);
		advert.setCondition(conditionIndex >= 0 ? CONDITIONS[conditionIndex] : null);
		// This parse cannot fail here, because the same text already passed the price check.
		advert.setPrice(new BigDecimal(DebugLogger.textOf(fragment.priceInput)));
		advert.setBrandSlug(fragment.brandSlug);
		advert.setTaxonSlug(selectedTaxon.getSlug());
		advert.setFeatures(features);
		advert.setSpecifications(fragment.specificationInput.getText().toString().trim());
		advert.setYear((Integer) fragment.yearSpinner.getSelectedItem());

		SingleDocument document = new AdvertSingleDocument();
		// The resource carries only attributes. An existing advert is identified by the id in the
		// URL instead.
		document.setData(new ResourceBase<>());
		document.getData().setAttributes(advert);

		// update an existing advert or create a new one
		long advertId = ((NewAdvertActivity) fragment.getActivity()).getAdvertId();
		IonHelper.PendingRequest request;
		// An id greater than 0 updates /client/adverts/{id}; 0 or a negative id creates a new
		// advert at /client/adverts.
		if (advertId > 0L) {
			request = fragment.createApiHelper().update(fragment.getIonBuilder(), document,
					AdvertSingleDocument.class, "/client/adverts/" + advertId);
		}
		else {
			request = fragment.createApiHelper().create(fragment.getIonBuilder(), document,
					AdvertSingleDocument.class, "/client/adverts");
		}
		((c.l.b.k) request.builder).b("Content-Type", "application/vnd.api+json");
		request.execute().a(new SubmitAdvertCallback(fragment));
	}

	/**
	 * Does nothing once 10 inputs exist. Otherwise it appends a small spacer and a new input,
	 * numbered by the new list size, so the fifth input's hint shows 5.
	 */
	public final void addFeatureInput() {
		if (featureInputs.size() < 10) {
			TextView spacer = new TextView(getContext());
			spacer.setText("");
			spacer.setTextSize(10);

			extraFeaturesContainer.addView(spacer);

			EditText et = new EditText(getContext());
			et.setMinLines(1);
			et.setMaxLines(3);
			et.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
			extraFeaturesContainer.addView(et);

			featureInputs.add(et);

			et.setHint(getString(R.string.ad_feature_hint_format, featureInputs.size()));
		}
	}

	/**
	 * Level 0 is the fixed input, level n is container child n-1, and any deeper level returns
	 * null. With two children, level 2 is child 1 and level 3 is null.
	 */
	public final ClearableAutoCompleteTextView getCategoryInput(int level) {
		if (level == 0)
			return categoryAutoComplete;
		if (level <= categoryContainer.getChildCount()) {
			TextInputLayout container = (TextInputLayout) categoryContainer.getChildAt(level - 1);
			return (ClearableAutoCompleteTextView) container.getEditText();
		}
		return null;
	}

	/**
	 * Removes the last container children until the depth equals newLevel. The callers in this
	 * class pass level + 1, so the fixed level 0 stays.
	 */
	public static void trimCategoryLevels(CreateAdvertFragment instance, int newLevel) {
		int depth = instance.getCategoryDepth();
		while (depth > newLevel) {
			instance.categoryContainer.removeViewAt(instance.categoryContainer.getChildCount() - 1);
			--depth;
		}
	}

	/**
	 * Rebuilds the category chain for a stored taxon. If there are 2 parents and the taxon has
	 * children, 3 levels are made: levels 0 and 1 are filled, and level 2 is left empty for a
	 * further pick. When fewer levels are needed than exist, all container levels are removed and
	 * then added again in order.
	 */
	public final void applyTaxonHierarchy(FlatCategoriesResponse.FlatTaxon taxon) {
		// list containing all parents of the selected taxon
		ArrayList<FlatCategoriesResponse.FlatTaxon> parents = categoriesResponse.getParents(taxon);
		int childCount = categoriesResponse.getChildren(taxon).size();
		boolean hasEmptyLevel = childCount > 0;
		int totalLevels = parents.size() + (hasEmptyLevel ? 1 : 0);

		if (totalLevels < getCategoryDepth())
			categoryContainer.removeAllViews();

		// set each parent level
		for (int i = 0; i < parents.size(); ++i) {
			addCategoryLevel(i);
			getCategoryInput(i).setText(parents.get(i).toString());
			getCategoryInput(i).setTag(R.id.autocomplete_selected_item_tag, parents.get(i));
		}

		// if the advert taxon has children, create an empty input level
		// for another category level
		if (hasEmptyLevel) {
			int lastIndex = totalLevels - 1;
			addCategoryLevel(lastIndex);
			getCategoryInput(lastIndex).setText("");
			getCategoryInput(lastIndex).setTag(R.id.autocomplete_selected_item_tag, null);
		}
	}

	public final void focusAndShowKeyboard(View textInput){
		// The keyboard mode changes only if the field actually took focus.
		if (textInput.requestFocus())
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Called by LoadAdvertCallback before the form is filled, so populateFields can restore
	 * categories. With no included taxa, or with several, the slug stays null.
	 */
	public static void selectTaxonFromIncluded(AdvertSingleDocument document) {
		// if the advert taxon slug isn't set yet and there's only one
		// in the included taxons, set the slug for the selected category.
		List included = document.getIncludedOfType(Taxon.class);
		if (((Advert) document.getData().getAttributes()).getTaxonSlug() == null) {
			if (included.size() == 1)
				((Advert) document.getData().getAttributes())
						.setTaxonSlug(((Taxon) ((ResourceBase) included.get(0)).getAttributes()).getSlug());
		}
	}

	/**
	 * Posted through a Handler so the scroll runs after the current event finishes. It scrolls to
	 * the view's top plus 300 pixels, so a top of 400 scrolls to 700.
	 */
	public final void scrollToView(final View input) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final int topOffset = 300;
				scrollContainer.scrollTo(0, input.getTop() + topOffset);
			}
		});
	}

}
