/*
 * Runs after the variant is created: it starts ImagePostService for each local advert image, then
 * records the new variant on the fragment's advert document. Finally it passes the advert and
 * image list to NewAdvertActivity.populateFeaturesStep. URIs starting with "http" are skipped.
 * Other URIs are resolved to file paths through the content resolver and MediaStore, falling back
 * to the URI's own path. StepTwoFragment.uploadedImages is the shared record of paths already
 * sent, so a repeated success starts no duplicate uploads.
 */
package app.advert.listing.checkout;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.base.BaseFragment2;

import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.createlisting.requestresponse.VariantSingleDocument;
import com.garvetro.network.ImagePostService;

import org.jsonapi.models.ResourceIdentifier;
import org.jsonapi.models.ToOneRelationship;

public class VariantCreatedCallback extends BaseFragment2.BaseCallback<VariantSingleDocument> {
    public final StepTwoFragment fragment;

    public VariantCreatedCallback(StepTwoFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VariantSingleDocument variantSingleDocument) {
        // TAG is used only for the already-uploaded log line.
        String TAG = "StepTwoFragment";

        variantSingleDocument.toString();

        // imageUris must not be null here, or the loop throws.
        for (String fileUri : fragment.imageUris) {
            // Any URI starting with "http", including "https", counts as already remote and is not
            // uploaded.
            if(fileUri.startsWith("http")) { continue; }

            final Uri captureUri = Uri.parse(fileUri);
            String fileName = null;
            Cursor cursor = null;

            // Resolve a document URI to a file path through the MediaStore
            cursor =  fragment.getBaseActivity().getContentResolver().query(captureUri, null, null, null, null);
            // If the resolver returns no cursor, the else branch uses the URI's path directly.
            if (cursor != null) {
                String document_id;
                try {
                    cursor.moveToFirst();
                    document_id = cursor.getString(0);
                } finally {
                    cursor.close();
                }
                // Only the text after the last colon is kept, so "image:1234" becomes "1234". Text
                // with no colon is kept whole, because lastIndexOf returns -1 and substring starts
                // at 0.
                document_id =
                        document_id.substring(document_id.lastIndexOf(":") + 1);

                // Looks up the MediaStore image row whose _ID equals the extracted id.
                cursor = fragment.getBaseActivity().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                MediaStore.Images.Media._ID + " = ? ", new String[] { document_id }, null);
                // If the second query returns no row, the URI's own path is used.
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // The DATA column holds the image's file path.
                        fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    } else {
                        fileName = captureUri.getPath();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            else {
                fileName = captureUri.getPath();
            }


            final Long advertId = StepTwoFragment.getAdvertId(fragment);
            // Duplicates are detected by resolved file path, not by the original URI.
            if (fragment.uploadedImages.contains(fileName)) {
                Log.e(TAG, "Already uploaded " + fileName);
                continue;
            }

            final Intent intent = new Intent(fragment.getContext(), ImagePostService.class);
            // Example: advertId 42 gives the web service base URL followed by
            // api/v2/client/adverts/42/images.
            intent.putExtra("url",
                    GarvetroApplication.getWebserviceUrl2() + "api/v2/client/adverts/" + advertId + "/images");
            intent.putExtra("fileName", fileName);


            fragment.getBaseActivity().startService(intent);
            // A path is recorded only once its service has been started.
            fragment.uploadedImages.add(fileName);
        }

        // The new variant is added to the advert's included resources and linked by type and id as
        // its "variant" relationship.
        StepTwoFragment.getAdvert(fragment).getIncluded().add(variantSingleDocument.getData());
        StepTwoFragment.getAdvert(fragment).getData().getRelationships().put("variant",
                new ToOneRelationship(
                        new ResourceIdentifier(
                                variantSingleDocument.getData().getType(),
                                variantSingleDocument.getData().getId())));

        ((NewAdvertActivity) fragment.getActivity()).populateFeaturesStep(this.fragment.advert, this.fragment.imageUris);
    }


}
