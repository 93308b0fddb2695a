package app.base;

import android.widget.Toast;

import c.l.a.k0.g_2;
import c.l.b.k;
import c.l.b.v;

import com.garvetro.appsapi.ex.ResponseBaseHelper;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.network.IonHelper;

import app.session.SessionManager;

/**
 * A screen fragment that talks to the server: its requests go out in its own group, so
 * isLoading() tells whether any is still running, and its callbacks report failures to the user.
 */
public abstract class BaseFragment2 extends BaseFragment {
    public IonHelper ionHelper;

    public IonHelper getIonHelper() {
        if (ionHelper == null) {
            ionHelper = createApiHelper();
        }
        return ionHelper;
    }

    /** A new helper whose requests are reported to this fragment's request hooks. */
    public IonHelper createApiHelper() {
        return new IonHelper(new IonHelper.RequestListener() {
            @Override
            public void onRequest(IonHelper.PendingRequest<?> request) {
                onRequestStarted(request);
            }

            @Override
            public void onResponse(IonHelper.PendingRequest<?> request, v<?> response) {
                onRequestSuccess(request, response);
            }

            @Override
            public void onError(IonHelper.PendingRequest<?> request) {
            }

            @Override
            public void onError(IonHelper.PendingRequest<?> request, v<?> response) {
                onRequestFailed(request, response);
            }
        });
    }

    /** A request builder in this fragment's group, which isLoading() counts. */
    public k getIonBuilder() {
        return getIonHelper().ion.a(this);
    }

    public boolean isLoading() {
        return getIonHelper().ion.a((Object) this) > 0;
    }

    public void onRequestStarted(IonHelper.PendingRequest<?> request) {
        onLoadingStateChanged();
    }

    public void onRequestSuccess(IonHelper.PendingRequest<?> request, v<?> response) {
        onLoadingStateChanged();
    }

    public void onRequestFailed(IonHelper.PendingRequest<?> request, v<?> response) {
        onLoadingStateChanged();
    }

    /** Called as requests start and end; screens update their progress views. */
    public void onLoadingStateChanged() {
    }

    /** Shows why a request failed; an expired session is signed in again. */
    public void handleApiError(v<?> response) {
        if (!isAdded()) {
            return;
        }
        if (response != null && response.c != null && response.c.b == 401) {
            SessionManager.instance.reauthenticate();
        }
        String message = response == null ? getString(com.ixdanor.R.string.request_fail)
                : GarvetroApplication.instance.appComponents.formatResponseError(response);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    /** Whether pulling the screen down reloads it. */
    public boolean isRefreshable() {
        return false;
    }

    /** Reloads the screen's data; false when there is nothing to reload. */
    public boolean refresh() {
        return false;
    }

    /** Whether the list loads its next page as it is scrolled to the end. */
    public boolean isInfiniteScroll() {
        return false;
    }

    /** Whether this is a top screen of the app, reached from the drawer. */
    public boolean isRootScreen() {
        return false;
    }

    /** Whether the host shows its options menu for this screen. */
    public boolean hasMenu() {
        return true;
    }

    public boolean showsCartMenu() {
        return true;
    }

    public boolean showsSearchMenu() {
        return true;
    }

    /**
     * The callback of one request: onFailure(e, response) runs on completion, whatever the
     * outcome, and hands a good result to onSuccess and anything else to onFailure(response).
     */
    public class BaseCallback<T> implements g_2<v<T>> {
        @Override
        public final void a(Exception e, v<T> response) {
            onFailure(e, response);
        }

        public void onFailure(Exception e, v<T> response) {
            if (isGood(e, response) && response.a != null) {
                onSuccess(response.a);
            } else {
                onFailure(response);
            }
        }

        public void onSuccess(T result) {
        }

        public void onFailure(v<T> response) {
            handleApiError(response);
        }

        boolean isGood(Exception e, v<T> response) {
            return e == null && response != null && response.b == null && response.c != null && response.c.b < 400
                    && !(response.a instanceof RequestDtos.ErrorDataBase && ResponseBaseHelper.isError((RequestDtos.ErrorDataBase) response.a));
        }
    }

    /** The callback of a request that answers with no body: onSuccess gets the response. */
    public class VoidCallback extends BaseCallback<Void> {
        @Override
        public void onFailure(Exception e, v<Void> response) {
            if (isGood(e, response)) {
                onSuccess(response);
            } else {
                onFailure(response);
            }
        }

        public void onSuccess(v<Void> response) {
        }
    }
}
