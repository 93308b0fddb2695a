/*
 * Receives the advert's current server document and, only when its published flag differs from the
 * wanted one, flips it and sends the whole document back as an update to /client/adverts/<id> with
 * the application/vnd.api+json content type. PublishToggleCallback runs on success; when the flag
 * already matches, no request is sent and the UI is not touched.
 */
package app.filter;

import app.base.BaseFragment2;
import c.l.b.k;

import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;
import com.garvetro.network.IonHelper;

public class PublishStateUpdater extends BaseFragment2.BaseCallback {
    public final boolean published;
    public final IonHelper ionHelper;
    public final ProductDetailFragment owner;

    public PublishStateUpdater(ProductDetailFragment fragment, boolean flag, IonHelper helper) {
        fragment.super();
        owner = fragment;
        published = flag;
        ionHelper = helper;
    }

    @Override
    public void onSuccess(Object data) {
        AdvertSingleDocument ads = (AdvertSingleDocument) data;
        if (ads.getData().getAttributes().isPublished() != published) {
            ads.getData().getAttributes().setPublished(published);
            k request = ionHelper.ion.a(owner);
            IonHelper.PendingRequest update = ionHelper.update(request, ads, AdvertSingleDocument.class, "/client/adverts/" + owner.accountAdvert.getId());
            ((k) update.builder).b("Content-Type", "application/vnd.api+json");
            update.execute().a(new PublishToggleCallback(this));
        }
    }
}
