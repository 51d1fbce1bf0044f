/* Stand-in for DKPlayer's GestureView: a transparent layer in place of the swipe controls for volume,
   brightness and seeking; with no media decoded it takes no gestures and lets taps through. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class GestureView extends FrameLayout {

    public GestureView(Context context) {
        super(context);
    }
}
