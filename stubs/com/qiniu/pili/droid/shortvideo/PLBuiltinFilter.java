/* Stand-in for the Qiniu short-video SDK's PLBuiltinFilter: a named built-in filter. */
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {

    private final String mName;

    PLBuiltinFilter(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
