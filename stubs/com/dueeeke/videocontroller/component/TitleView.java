/* Stand-in for DKPlayer's TitleView: the top bar shown in full screen, whose back button leaves it. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;

public class TitleView extends FrameLayout implements StandardVideoController.ControlComponent {

    private final ImageView mBack;

    public TitleView(Context context) {
        super(context);
        // Only a back icon is built here, while the library's bar also shows a title text.
        mBack = new ImageView(context);
        mBack.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        setVisibility(GONE);
    }

    @Override
    public void attach(StandardVideoController controller) {
        mBack.setOnClickListener(v -> controller.toggleFullScreen());
    }

    @Override
    public void onStateChanged(int playState, boolean fullScreen) {
        setVisibility(fullScreen ? VISIBLE : GONE);
    }
}
