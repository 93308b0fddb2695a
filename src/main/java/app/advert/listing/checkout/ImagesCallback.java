package app.advert.listing.checkout;

import app.base.BaseFragment2;
import app.util.AdvertViews;
import c.l.b.v;

import com.garvetro.appsapi.createlisting.attributeclasses.Image;
import com.garvetro.appsapi.createlisting.requestresponse.ImageListDocument;

import java.util.ArrayList;

import org.jsonapi.models.ResourceBase;

/**
 * Receives the advert's stored images: their links become the form's image list, then the form
 * is filled. A failed request is reported and the form is filled without them.
 */
public class ImagesCallback extends BaseFragment2.BaseCallback<ImageListDocument> {
    public final LoadAdvertCallback parentCallback;

    public ImagesCallback(LoadAdvertCallback parentCallback) {
        parentCallback.fragment.super();
        this.parentCallback = parentCallback;
    }

    @Override
    public void onSuccess(ImageListDocument document) {
        CreateAdvertFragment fragment = parentCallback.fragment;
        fragment.imagePaths = new ArrayList<>();
        if (document.getData() != null) {
            for (ResourceBase<Image> resource : document.getData()) {
                Image image = resource.getAttributes();
                if (image != null && image.getUrl() != null) {
                    fragment.imagePaths.add(AdvertViews.resolveUrl(image.getUrl()));
                }
            }
        }
        fragment.populateFields();
    }

    @Override
    public void onFailure(v<ImageListDocument> response) {
        super.onFailure(response);
        parentCallback.fragment.populateFields();
    }
}
