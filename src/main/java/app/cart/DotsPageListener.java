/*
 * Moves the highlighted banner dot in HomeFragment's dotsContainer. The container's tag holds the
 * selected dot: b(index) resets it to the unselected image, highlights the child at index and
 * stores that child as the new tag. The other two callbacks do nothing.
 */
package app.cart;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixdanor.R;

public class DotsPageListener implements ViewPager.i {
    public final HomeFragment fragment;

	public DotsPageListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	@Override
	public void b(int index) {
		LinearLayout dotsContainer = fragment.dotsContainer;
		// rebuildDots sets the tag only when it creates a first dot, so the swap is skipped until
		// dots exist.
		if (dotsContainer != null && dotsContainer.getTag() != null) {			
			ImageView deselect = (ImageView) fragment.dotsContainer.getTag();
			deselect.setImageResource(R.drawable.dot_pager_unselected);
			
			ImageView select = (ImageView) fragment.dotsContainer.getChildAt(index);
			select.setImageResource(R.drawable.dot_pager);
			
			fragment.dotsContainer.setTag(fragment.dotsContainer.getChildAt(index));
		}
	}

	@Override
	public void a(int paramInt1, float paramFloat, int paramInt2) {

	}

	@Override
	public void a(int state) {

	}
}
