/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain tab strip bound to a ViewPager, written for this app. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

/**
 * The mark drawn at the selected title; it lies under the titles, in their coordinates.
 */
public interface IPagerIndicator {

    /**
     * @param titleContainer the strip's titles, read for their bounds when drawing
     */
    void setTitleContainer(LinearLayout titleContainer);

    /**
     * The mark sits at title {@code position}, moved {@code positionOffset} of the way to the next one.
     */
    void onPageScrolled(int position, float positionOffset);
}
