/* Stand-in for ContentType of the JMessage IM SDK (cn.jpush.im.android.api.enums). */
package cn.jpush.im.android.api.enums;

/**
 * Only custom here; the real enum also has text, image and more.
 */
public enum ContentType {
    custom
}
