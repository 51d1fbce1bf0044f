/* Stand-in for StringUtils of the Ipaynow payment plugin (com.ipaynow.plugin.utils): builds the key=value request string. */
package com.ipaynow.plugin.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StringUtils {

    /**
     * Joins the entries as key=value with '&', leaving out empty values.
     *
     * @param isSort   keys in ascending order
     * @param isEncode values URL-encoded (UTF-8)
     */
    public static String createFormString(Map<String, String> map, boolean isSort, boolean isEncode) {
        List<String> keys = new ArrayList<>(map.keySet());
        if (isSort) {
            Collections.sort(keys);
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            if (value == null || value.length() == 0) {
                continue;
            }
            if (isEncode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }
}
