/* Stand-in for the Qzone platform of ShareSDK (cn.sharesdk.tencent.qzone): its name. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
