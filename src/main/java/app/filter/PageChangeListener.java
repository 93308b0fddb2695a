/*
 * Moves the selected-dot indicator along with the product image pager. The dots layout's tag holds
 * the currently highlighted dot view, and each page position maps to the child dot at the same
 * index.
 */
package app.filter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixdanor.R;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ProductDetailFragment owner;

    public PageChangeListener(ProductDetailFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onPageSelected(final int position) {

        LinearLayout dotsLayout = owner.dotsLayout;
        // With no tag, no dot was marked selected and nothing changes. Otherwise the old dot is
        // dimmed, the new one highlighted and the tag moved; for example, going from page 0 to 2
        // dims child 0 and highlights child 2.
        if (dotsLayout != null && dotsLayout.getTag() != null) {
            ((ImageView) owner.dotsLayout.getTag()).setImageResource(R.drawable.dot_pager_unselected);
            ((ImageView) owner.dotsLayout.getChildAt(position)).setImageResource(R.drawable.dot_pager);
            owner.dotsLayout.setTag(owner.dotsLayout.getChildAt(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
