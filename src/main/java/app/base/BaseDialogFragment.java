package app.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import b.b.k.u;
import b.b.k.v;

import c.l.a.k0.g_2;

import com.garvetro.application.GarvetroApplication;
import com.garvetro.network.IonHelper;

/**
 * Base of the app's dialog fragments: an AppCompat dialog fragment whose dialog is an
 * AppCompatDialog. Its requests go out in its own group and are reported to its request hooks.
 */
public abstract class BaseDialogFragment extends v {
    public IonHelper ionHelper;

    @Override
    public u onCreateDialog(Bundle savedInstanceState) {
        return (u) super.onCreateDialog(savedInstanceState);
    }

    /** The window layout of the dialog; null keeps the default. */
    public WindowManager.LayoutParams createWindowParams() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = createWindowParams();
        if (params != null && getShowsDialog() && getDialog() != null) {
            getDialog().getWindow().setAttributes(params);
        }
    }

    /** The hosting screen (dialogs are shown by BaseActivity screens). */
    public BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public IonHelper getIonHelper() {
        if (ionHelper == null) {
            ionHelper = new IonHelper(new IonHelper.RequestListener() {
                @Override
                public void onRequest(IonHelper.PendingRequest<?> request) {
                    onRequestStarted(request);
                }

                @Override
                public void onResponse(IonHelper.PendingRequest<?> request, c.l.b.v<?> response) {
                    onRequestFinished(request, response);
                }

                @Override
                public void onError(IonHelper.PendingRequest<?> request) {
                }

                @Override
                public void onError(IonHelper.PendingRequest<?> request, c.l.b.v<?> response) {
                    onRequestFinished(request, response);
                }
            });
        }
        return ionHelper;
    }

    public boolean isLoading() {
        return getIonHelper().ion.a((Object) this) > 0;
    }

    public void onRequestStarted(IonHelper.PendingRequest<?> request) {
    }

    public void onRequestFinished(IonHelper.PendingRequest<?> request, c.l.b.v<?> response) {
    }

    /** Shows whether requests are running; dialogs with a progress view update it. */
    public void updateLoadingIndicator() {
    }

    /** The callback of one request: a good result goes to onSuccess, anything else to onFailure. */
    public class Callback<T> implements g_2<c.l.b.v<T>> {
        @Override
        public void a(Exception e, c.l.b.v<T> response) {
            if (e == null && response != null && response.c != null && response.c.b < 400 && response.a != null) {
                onSuccess(response.a);
            } else {
                onFailure(response);
            }
        }

        public void onSuccess(T result) {
        }

        public void onFailure(c.l.b.v<T> response) {
            if (isAdded()) {
                Toast.makeText(getContext(), response == null ? getString(com.ixdanor.R.string.request_fail)
                        : GarvetroApplication.instance.appComponents.formatResponseError(response), Toast.LENGTH_LONG).show();
            }
        }
    }
}
