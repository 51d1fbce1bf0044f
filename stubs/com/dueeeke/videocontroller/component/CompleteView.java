/* Stand-in for DKPlayer's CompleteView: the "finished" cover. The stand-in player decodes no media and so
   never finishes; the view stays hidden. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Not a ControlComponent, so no state reaches it; DKPlayer's shows when playback completes.
 */
public class CompleteView extends FrameLayout {

    public CompleteView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
