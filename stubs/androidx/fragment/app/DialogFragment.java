// Stand-in for androidx.fragment.app.DialogFragment (also reached as b.l.a.d and, through
// b.b.k.v, as AppCompatDialogFragment): a fragment shown in a real android.app.Dialog when it is
// added without a container (show()), or as a plain fragment view when given a container.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogFragment extends Fragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    int mStyle = STYLE_NORMAL;
    int mTheme = 0;
    boolean mCancelable = true;
    boolean mShowsDialog = true;
    int mBackStackId = -1;
    Dialog mDialog;
    boolean mViewDestroyed;
    boolean mDismissed = true;

    public void setStyle(int style, int theme) {
        mStyle = style;
        if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
            mTheme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            mTheme = theme;
        }
    }

    public int getTheme() {
        return mTheme;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public void setShowsDialog(boolean showsDialog) {
        mShowsDialog = showsDialog;
    }

    public boolean getShowsDialog() {
        return mShowsDialog;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** Adds this fragment with its dialog through a new transaction of manager. */
    public void show(b.l.a.h manager, String tag) {
        mDismissed = false;
        manager.a().a(0, this, tag).a();
    }

    /** Adds this fragment with its dialog through transaction and commits it. */
    public int show(b.l.a.p transaction, String tag) {
        mDismissed = false;
        transaction.a(0, this, tag);
        mViewDestroyed = false;
        mBackStackId = transaction.a();
        return mBackStackId;
    }

    public void dismiss() {
        dismissInternal();
    }

    /**
     * Takes the same path as dismiss here; in the library, dismiss commits with commit(), which
     * throws once the state is saved, while this method allows state loss.
     */
    public void dismissAllowingStateLoss() {
        dismissInternal();
    }

    void dismissInternal() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        mViewDestroyed = true;
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (mBackStackId >= 0) {
            fm.popBackStack(mBackStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mBackStackId = -1;
        } else if (mAdded) {
            fm.a().c(this).b();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mViewDestroyed) {
            dismissInternal();
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (mShowsDialog && mDialog != null) {
            return LayoutInflater.from(mDialog.getContext());
        }
        return super.getLayoutInflater();
    }

    @Override
    void performCreate() {
        mShowsDialog = mContainerId == 0;
        mDismissed = false;
        super.performCreate();
    }

    @Override
    View performCreateView(LayoutInflater inflater, ViewGroup container) {
        if (!mShowsDialog) {
            return super.performCreateView(inflater, container);
        }
        mViewDestroyed = false;
        // The dialog is built with a null saved state, where the library passes the fragment's
        // saved instance state.
        mDialog = onCreateDialog(null);
        switch (mStyle) {
            case STYLE_NO_INPUT:
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                // fall through
            case STYLE_NO_FRAME:
            case STYLE_NO_TITLE:
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
            default:
                break;
        }
        View view = onCreateView(getLayoutInflater(), null, null);
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            mDialog.setContentView(view);
        }
        mDialog.setCancelable(mCancelable);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null) {
            mViewDestroyed = false;
            mDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mViewDestroyed = true;
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
