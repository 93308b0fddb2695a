// Stand-in for androidx.fragment.app.FragmentManager (also reached as b.l.a.h): keeps the fragments
// of one host (an activity or a parent fragment), puts their views into their containers, drives
// their lifecycle with the host's and keeps the back stack. Transactions run at commit, or right
// after the manager's current work when it is busy; a pop runs on the main thread's next turn.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager extends b.l.a.h {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    final FragmentActivity mActivity;
    final Fragment mParent;
    int mCurState = Fragment.INITIALIZING;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<Fragment> mActive = new ArrayList<>();
    final ArrayList<Record> mBackStack = new ArrayList<>();
    final ArrayList<Runnable> mPending = new ArrayList<>();
    final ArrayList<Runnable> mEnqueued = new ArrayList<>();
    int mBusy;
    int mNextBackStackId;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mParent = null;
    }

    FragmentManager(Fragment parent) {
        mActivity = null;
        mParent = parent;
    }

    FragmentActivity host() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    // ---- public API (scrambled names of b.l.a.h) ----

    @Override
    public b.l.a.p a() {
        return new Record(this);
    }

    @Override
    public Fragment a(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mFragmentId == id) {
                return mAdded.get(i);
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (mActive.get(i).mFragmentId == id) {
                return mActive.get(i);
            }
        }
        return null;
    }

    @Override
    public Fragment a(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    @Override
    public void d() {
        enqueue(() -> popTo(null, -1, 0));
    }

    @Override
    public void a(String name, int flags) {
        enqueue(() -> popTo(name, -1, flags));
    }

    /** Pops back to the entry with the given back stack id. */
    public void popBackStack(int id, int flags) {
        // Runs right away, or after the manager's current work, whereas the library's
        // popBackStack(int, int) is asynchronous like the other pops.
        run(() -> popTo(null, id, flags));
    }

    public boolean popBackStackImmediate() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        run(() -> popTo(null, -1, 0));
        return true;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    /** Runs the pops that wait for the main thread's next turn. */
    public boolean executePendingTransactions() {
        boolean any = !mEnqueued.isEmpty();
        while (!mEnqueued.isEmpty()) {
            run(mEnqueued.remove(0));
        }
        return any;
    }

    /** As in the library, popBackStack is asynchronous: it runs on the main thread's next turn. */
    void enqueue(Runnable work) {
        mEnqueued.add(work);
        if (mEnqueued.size() == 1) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(this::executePendingTransactions);
        }
    }

    // ---- running work one piece at a time ----

    void run(Runnable work) {
        // Work started while other work runs waits in mPending and runs after it; the library
        // instead throws when a synchronous execution is started from inside another.
        if (mBusy > 0) {
            mPending.add(work);
            return;
        }
        mBusy++;
        try {
            work.run();
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mBusy--;
        }
    }

    /**
     * The library's commit runs on the main thread's next turn, but here the record's operations
     * run before commit returns unless the manager is busy.
     */
    int commit(Record r) {
        if (r.mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        r.mCommitted = true;
        if (r.mAddToBackStack) {
            r.mIndex = mNextBackStackId++;
        }
        run(() -> {
            execute(r);
            if (r.mAddToBackStack) {
                mBackStack.add(r);
            }
        });
        return r.mIndex;
    }

    // ---- executing and reversing records ----

    void execute(Record r) {
        for (Op op : r.mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case Op.ADD:
                    place(f, op.containerId, op.tag);
                    addFragment(f);
                    break;
                case Op.REPLACE:
                    op.removed.clear();
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old != f && old.mContainerId == op.containerId) {
                            op.removed.add(old);
                            removeFragment(old, r.mAddToBackStack);
                        }
                    }
                    place(f, op.containerId, op.tag);
                    addFragment(f);
                    break;
                case Op.REMOVE:
                    removeFragment(f, r.mAddToBackStack);
                    break;
                case Op.DETACH:
                    detachFragment(f);
                    break;
                case Op.ATTACH:
                    attachFragment(f);
                    break;
                default:
                    break;
            }
        }
    }

    void reverse(Record r) {
        for (int i = r.mOps.size() - 1; i >= 0; i--) {
            Op op = r.mOps.get(i);
            Fragment f = op.fragment;
            switch (op.cmd) {
                case Op.ADD:
                    removeFragment(f, false);
                    break;
                case Op.REPLACE:
                    removeFragment(f, false);
                    for (Fragment old : op.removed) {
                        addFragment(old);
                    }
                    break;
                case Op.REMOVE:
                    addFragment(f);
                    break;
                case Op.DETACH:
                    attachFragment(f);
                    break;
                case Op.ATTACH:
                    detachFragment(f);
                    break;
                default:
                    break;
            }
        }
    }

    void popTo(String name, int id, int flags) {
        if (mBackStack.isEmpty()) {
            return;
        }
        int last = mBackStack.size() - 1;
        int stop;
        if (name == null && id < 0) {
            stop = (flags & POP_BACK_STACK_INCLUSIVE) != 0 ? 0 : last;
        } else {
            int found = -1;
            for (int i = last; i >= 0; i--) {
                Record r = mBackStack.get(i);
                if ((name != null && name.equals(r.mName)) || (id >= 0 && id == r.mIndex)) {
                    found = i;
                    break;
                }
            }
            if (found < 0) {
                return;
            }
            if ((flags & POP_BACK_STACK_INCLUSIVE) != 0) {
                // Also pops the entries just below with the same name.
                while (name != null && found > 0 && name.equals(mBackStack.get(found - 1).mName)) {
                    found--;
                }
                stop = found;
            } else {
                stop = found + 1;
            }
        }
        for (int i = last; i >= stop; i--) {
            reverse(mBackStack.remove(i));
        }
    }

    private void place(Fragment f, int containerId, String tag) {
        if (tag != null) {
            if (f.mTag != null && !tag.equals(f.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + f);
            }
            f.mTag = tag;
        }
        // A fragment placed again with a different non-zero container id takes the new id, whereas
        // the library throws when a fragment's container id would change.
        if (containerId != 0) {
            f.mContainerId = containerId;
            f.mFragmentId = containerId;
        }
    }

    void addFragment(Fragment f) {
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment already added to another manager: " + f);
        }
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mFragmentManager = this;
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        mAdded.add(f);
        f.mAdded = true;
        f.mRemoving = false;
        f.mDetached = false;
        if (f.mHasMenu && host() != null) {
            host().invalidateOptionsMenu();
        }
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f, boolean keepForBackStack) {
        mAdded.remove(f);
        f.mAdded = false;
        f.mRemoving = true;
        if (f.mHasMenu && host() != null) {
            host().invalidateOptionsMenu();
        }
        if (keepForBackStack) {
            moveToState(f, Math.min(mCurState, Fragment.CREATED));
        } else {
            moveToState(f, Fragment.INITIALIZING);
            mActive.remove(f);
            f.mFragmentManager = null;
        }
    }

    void detachFragment(Fragment f) {
        if (f.mDetached) {
            return;
        }
        f.mDetached = true;
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f, Math.min(mCurState, Fragment.CREATED));
    }

    void attachFragment(Fragment f) {
        if (!f.mDetached) {
            return;
        }
        f.mDetached = false;
        if (!mAdded.contains(f)) {
            mAdded.add(f);
        }
        f.mAdded = true;
        moveToState(f, mCurState);
    }

    // ---- lifecycle ----

    /** Moves every fragment of this manager with the host's state. */
    void dispatchState(int state) {
        mCurState = state;
        run(() -> {
            for (Fragment f : new ArrayList<>(mActive)) {
                int target = (f.mAdded && !f.mDetached) ? mCurState : Math.min(mCurState, Fragment.CREATED);
                moveToState(f, target);
                if (mCurState == Fragment.INITIALIZING) {
                    mActive.remove(f);
                }
            }
        });
    }

    void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING: {
                    FragmentActivity activity = host();
                    if (activity == null) {
                        return;
                    }
                    f.mHost = activity;
                    f.mParentFragment = mParent;
                    f.mFragmentManager = this;
                    f.onAttach(activity);
                    if (mParent != null) {
                        mParent.onAttachFragment(f);
                    }
                    f.performCreate();
                    f.mState = Fragment.CREATED;
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.CREATED);
                    }
                    break;
                }
                case Fragment.CREATED: {
                    ViewGroup container = null;
                    if (f.mContainerId != 0) {
                        container = findContainer(f.mContainerId);
                        if (container == null) {
                            throw new IllegalArgumentException("No view found for id 0x"
                                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                        }
                    }
                    f.mContainer = container;
                    LayoutInflater inflater = f.getLayoutInflater();
                    View view = f.performCreateView(inflater, container);
                    f.mView = view;
                    if (view != null) {
                        if (container != null) {
                            if (view.getParent() instanceof ViewGroup) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            container.addView(view);
                        }
                        if (f.mHidden) {
                            view.setVisibility(View.GONE);
                        }
                        // Gets null as the saved state, as do onActivityCreated and
                        // onViewStateRestored below, where the library passes what the fragment
                        // saved.
                        f.onViewCreated(view, null);
                    }
                    f.onActivityCreated(null);
                    f.onViewStateRestored(null);
                    f.mState = Fragment.ACTIVITY_CREATED;
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.ACTIVITY_CREATED);
                    }
                    break;
                }
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.STARTED);
                    }
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.RESUMED);
                    }
                    break;
                default:
                    return;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.STARTED);
                    }
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.ACTIVITY_CREATED);
                    }
                    f.onStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.CREATED);
                    }
                    f.onDestroyView();
                    if (f.mView != null && f.mContainer != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.dispatchState(Fragment.INITIALIZING);
                    }
                    f.onDestroy();
                    f.onDetach();
                    f.mState = Fragment.INITIALIZING;
                    f.mHost = null;
                    f.mParentFragment = null;
                    break;
                default:
                    return;
            }
        }
    }

    private ViewGroup findContainer(int id) {
        View found = null;
        if (mParent != null) {
            if (mParent.mView != null) {
                found = mParent.mView.findViewById(id);
            }
        } else if (mActivity != null) {
            found = mActivity.findViewById(id);
        }
        return found instanceof ViewGroup ? (ViewGroup) found : null;
    }

    // ---- menus and results, passed down from the host ----

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (!f.mHidden) {
                if (f.mHasMenu && f.mMenuVisible) {
                    f.onCreateOptionsMenu(menu, inflater);
                    show = true;
                }
                if (f.mChildFragmentManager != null) {
                    show |= f.mChildFragmentManager.dispatchCreateOptionsMenu(menu, inflater);
                }
            }
        }
        return show;
    }

    boolean dispatchPrepareOptionsMenu(Menu menu) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (!f.mHidden) {
                if (f.mHasMenu && f.mMenuVisible) {
                    f.onPrepareOptionsMenu(menu);
                    show = true;
                }
                if (f.mChildFragmentManager != null) {
                    show |= f.mChildFragmentManager.dispatchPrepareOptionsMenu(menu);
                }
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (!f.mHidden) {
                if (f.mHasMenu && f.mMenuVisible && f.onOptionsItemSelected(item)) {
                    return true;
                }
                if (f.mChildFragmentManager != null && f.mChildFragmentManager.dispatchOptionsItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean dispatchContextItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (!f.mHidden) {
                if (f.onContextItemSelected(item)) {
                    return true;
                }
                if (f.mChildFragmentManager != null && f.mChildFragmentManager.dispatchContextItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- the transaction record ----

    static final class Op {
        /**
         * Codes 4 and 5, which the library uses for hide and show, have no operation here.
         */
        static final int ADD = 1;
        static final int REPLACE = 2;
        static final int REMOVE = 3;
        static final int DETACH = 6;
        static final int ATTACH = 7;

        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    static final class Record extends b.l.a.p {
        final FragmentManager mManager;
        final ArrayList<Op> mOps = new ArrayList<>();
        boolean mAddToBackStack;
        boolean mCommitted;
        String mName;
        int mIndex = -1;

        Record(FragmentManager manager) {
            mManager = manager;
        }

        @Override
        public b.l.a.p a(int containerViewId, Fragment fragment, String tag) {
            mOps.add(new Op(Op.ADD, fragment, containerViewId, tag));
            return this;
        }

        @Override
        public b.l.a.p b(int containerViewId, Fragment fragment, String tag) {
            if (containerViewId == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }
            mOps.add(new Op(Op.REPLACE, fragment, containerViewId, tag));
            return this;
        }

        @Override
        public b.l.a.p c(Fragment fragment) {
            mOps.add(new Op(Op.REMOVE, fragment, 0, null));
            return this;
        }

        @Override
        public b.l.a.p d(Fragment fragment) {
            mOps.add(new Op(Op.DETACH, fragment, 0, null));
            return this;
        }

        @Override
        public b.l.a.p e(Fragment fragment) {
            mOps.add(new Op(Op.ATTACH, fragment, 0, null));
            return this;
        }

        @Override
        public b.l.a.p a(String name) {
            mAddToBackStack = true;
            mName = name;
            return this;
        }

        @Override
        public int a() {
            return mManager.commit(this);
        }

        @Override
        public int b() {
            return mManager.commit(this);
        }
    }
}
