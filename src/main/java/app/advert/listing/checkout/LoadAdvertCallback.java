/*
 * Receives the advert that CreateAdvertFragment.onResume requested, stores it on the fragment, and
 * sets a taxon slug from the included taxa when it is missing. If the activity's intent carries an
 * imagePaths extra, those normalized paths replace the fragment's images and the form is filled at
 * once. Otherwise the advert's image list is requested and ImagesCallback continues from there.
 */
package app.advert.listing.checkout;

import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;
import com.garvetro.appsapi.createlisting.requestresponse.ImageListDocument;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment2;
import app.util.AdvertViews;

public class LoadAdvertCallback extends BaseFragment2.BaseCallback {

	public final CreateAdvertFragment fragment;
	public final long advertId;

	public LoadAdvertCallback(CreateAdvertFragment fragment, long advertId) {
		// fragment.super() makes the fragment the enclosing instance of this inner callback class.
		fragment.super();
		this.fragment = fragment;
		this.advertId = advertId;
	}

	@Override
	public void onSuccess(Object result) {
		AdvertSingleDocument advert = (AdvertSingleDocument) result;
		CreateAdvertFragment.setAdvertDocument(fragment, advert);
		CreateAdvertFragment.selectTaxonFromIncluded(fragment.advertDocument);
		if(fragment.getActivity().getIntent().hasExtra("imagePaths")) {
			// reset the imagePaths
			fragment.imagePaths = new ArrayList<>();
			List<String> uris = fragment.getActivity().getIntent().getStringArrayListExtra("imagePaths");
			for (String uri : uris) {
				fragment.imagePaths.add(AdvertViews.normalizePath(uri));
			}
			fragment.populateFields();
		}
		else {
			// reload image list
			fragment.createApiHelper().get(fragment.getIonBuilder(), ImageListDocument.class, "/client/adverts/" + advertId + "/images")
					.execute().a(new ImagesCallback(this));
		}
	}
}
