package app.resources;

/**
 * Styleable holder read by FooterMenuItemView: ActionMenuItemView[0] is android:minWidth, read as
 * a dimension. The same array is generated as R.styleable.ActionMenuItemView from values/attrs.xml.
 */
public final class j {

	public static final int[] ActionMenuItemView = { android.R.attr.minWidth };

	private j() {
	}
}
