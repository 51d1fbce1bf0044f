/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain tab strip bound to a ViewPager, written for this app. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of the strip.
 */
public interface IPagerTitleView {

    /**
     * @param fraction 1 when its page is shown, 0 when not; in between while the pager scrolls
     */
    void onSelectionChanged(float fraction);
}
