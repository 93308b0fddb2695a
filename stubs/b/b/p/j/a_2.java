// Stand-in for androidx.appcompat.view.menu.ActionMenuItem (scrambled b.b.p.j.a_2): a menu item
// that belongs to no menu, made in code to pass to onOptionsItemSelected.
package b.b.p.j;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class a_2 implements MenuItem {
    private final Context mContext;
    private final int mId;
    private final int mGroup;
    private final int mOrdering;
    private CharSequence mTitle;
    private CharSequence mTitleCondensed;
    private Intent mIntent;
    private char mNumeric;
    private char mAlpha;
    private Drawable mIcon;
    private boolean mCheckable;
    private boolean mChecked;
    private boolean mVisible = true;
    private boolean mEnabled = true;
    private OnMenuItemClickListener mClickListener;

    public a_2(Context context, int group, int id, int categoryOrder, int ordering, CharSequence title) {
        mContext = context;
        mId = id;
        mGroup = group;
        mOrdering = ordering;
        mTitle = title;
    }

    @Override public int getItemId() { return mId; }
    @Override public int getGroupId() { return mGroup; }
    @Override public int getOrder() { return mOrdering; }
    @Override public MenuItem setTitle(CharSequence title) { mTitle = title; return this; }
    @Override public MenuItem setTitle(int title) { mTitle = mContext.getText(title); return this; }
    @Override public CharSequence getTitle() { return mTitle; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { mTitleCondensed = title; return this; }
    @Override public CharSequence getTitleCondensed() { return mTitleCondensed != null ? mTitleCondensed : mTitle; }
    @Override public MenuItem setIcon(Drawable icon) { mIcon = icon; return this; }
    @Override public MenuItem setIcon(int iconRes) { mIcon = mContext.getDrawable(iconRes); return this; }
    @Override public Drawable getIcon() { return mIcon; }
    @Override public MenuItem setIntent(Intent intent) { mIntent = intent; return this; }
    @Override public Intent getIntent() { return mIntent; }
    /**
     * Both shortcut characters are stored as given here, while androidx ActionMenuItem lower-cases
     * the alphabetic one.
     */
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) { mNumeric = numericChar; mAlpha = alphaChar; return this; }
    @Override public MenuItem setNumericShortcut(char numericChar) { mNumeric = numericChar; return this; }
    @Override public char getNumericShortcut() { return mNumeric; }
    /**
     * An upper-case letter stays upper-case in this stub, unlike androidx ActionMenuItem, which
     * stores Character.toLowerCase of it.
     */
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { mAlpha = alphaChar; return this; }
    @Override public char getAlphabeticShortcut() { return mAlpha; }
    @Override public MenuItem setCheckable(boolean checkable) { mCheckable = checkable; return this; }
    @Override public boolean isCheckable() { return mCheckable; }
    @Override public MenuItem setChecked(boolean checked) { mChecked = checked; return this; }
    @Override public boolean isChecked() { return mChecked; }
    @Override public MenuItem setVisible(boolean visible) { mVisible = visible; return this; }
    @Override public boolean isVisible() { return mVisible; }
    @Override public MenuItem setEnabled(boolean enabled) { mEnabled = enabled; return this; }
    @Override public boolean isEnabled() { return mEnabled; }
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { mClickListener = listener; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { throw new UnsupportedOperationException(); }
    @Override public MenuItem setActionView(int resId) { throw new UnsupportedOperationException(); }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { throw new UnsupportedOperationException(); }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }

    /** Runs the click listener, then the intent. */
    public boolean invoke() {
        if (mClickListener != null && mClickListener.onMenuItemClick(this)) {
            return true;
        }
        if (mIntent != null) {
            mContext.startActivity(mIntent);
            return true;
        }
        return false;
    }
}
