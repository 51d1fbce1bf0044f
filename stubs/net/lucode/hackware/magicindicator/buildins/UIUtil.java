/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain tab strip bound to a ViewPager, written for this app. */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
