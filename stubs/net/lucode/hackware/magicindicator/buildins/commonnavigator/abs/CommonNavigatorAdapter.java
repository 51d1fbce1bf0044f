/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain tab strip bound to a ViewPager, written for this app. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Makes the titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * This is read only once, by setAdapter. Unlike the library's adapter, this one has no
     * notifyDataSetChanged.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
