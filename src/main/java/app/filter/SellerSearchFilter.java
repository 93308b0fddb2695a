/*
 * Seller search run by Android's Filter machinery. performFiltering runs on the filter's worker
 * thread and publishResults runs on the UI thread. A query that matches the adapter's cached
 * lastQuery returns a copy of the cached sellers. Queries under three characters return null. Any
 * other query sends a BrowseSellersRequest with the business name, plus location and radius when
 * the model has them, and blocks the worker until the success or error callback arrives. Non-empty
 * results replace the adapter's cache and display list; anything else only invalidates the list.
 */
package app.filter;

import android.widget.Filter;

import c.l.b.v;

import app.network.ApiCallback;

import com.garvetro.appsapi.mobile.BrowseSellersResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Seller;
import com.garvetro.model.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for {@link SellerFilterDialog.SellerAdapter}
 */
public class SellerSearchFilter extends Filter {

    public final SellerFilterDialog.SellerAdapter adapter;

    public SellerSearchFilter(SellerFilterDialog.SellerAdapter sellerAdapter) {
        this.adapter = sellerAdapter;
    }

    public final List<Seller> searchSellers(final String lSearch) {
        // Normalised to trimmed lower case, matching how publishResults stores lastQuery.
        final String search = lSearch.trim().toLowerCase();
        final List<Seller> results = new ArrayList<>();

        // Cache hit: after a search for "acme", the input "Acme " returns a copy of the cached
        // sellers without a request.
        if (adapter.lastQuery != null && adapter.sellers != null && adapter.lastQuery.equalsIgnoreCase(search)) {
            return new ArrayList<>(adapter.sellers);
        }

        // Under three characters there is no request, the cache key is cleared, and the null
        // result counts as zero in performFiltering.
        if (search.length() < 3) {
            adapter.lastQuery = null;
            return null;
        }

        // The cached query is cleared until the results are published.
        adapter.lastQuery = null;

        // The lock and the one-element flag let this worker wait for the asynchronous response;
        // the while loop also covers a callback that fires before wait is reached.
        final Object lock = new Object();
        final boolean[] done = new boolean[1];

        final RequestDtos.BrowseSellersRequest sellersRequest = new RequestDtos.BrowseSellersRequest();
        sellersRequest.setBusinessName(search);

        SearchLocation sl = adapter.dialog.viewModel.location;

        if (sl != null) {
            sellersRequest.setLatitude(sl.getLatLng().latitude).setLongitude(sl.getLatLng().longitude);
            sellersRequest.setDistance(sl.getRadiusMetres());
        }

        adapter.dialog.getIonHelper().get(
                adapter.dialog.getIonHelper().ion.a(adapter.dialog), sellersRequest)
                .execute().a(new ApiCallback<BrowseSellersResponse>() {
            @Override
            public void onSuccess(BrowseSellersResponse res) {

                results.addAll(res);

                synchronized (lock) {
                    done[0] = true;
                    lock.notify();
                }
            }

            @Override
            public void logError(com.koushikdutta.ion.Response<BrowseSellersResponse> result) {
                super.logError(result);
                // Errors release the wait too, leaving results empty so publishResults invalidates
                // the list.
                synchronized (lock) {
                    done[0] = true;
                    lock.notify();
                }
            }
        });

        try {
            // essentially, this blocks the filter thread
            synchronized (lock) {
                while (!done[0]) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return results;
    }

    @Override
    public FilterResults performFiltering(final CharSequence constraint) {

        FilterResults results = new FilterResults();

        if (constraint != null) {
            List<Seller> resultData = searchSellers(constraint.toString());
            results.values = resultData;
            results.count = resultData == null ? 0 : resultData.size();
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        // Only a non-empty result replaces the cache and its query; an empty result keeps the old
        // sellers and just invalidates the list.
        if (results != null && results.count > 0) {
            adapter.sellers = results.values == null ? new ArrayList<Seller>() : (ArrayList<Seller>) results.values;
            adapter.lastQuery = constraint.toString().trim().toLowerCase();
            adapter.rebuildDisplayList();
        }
        else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
