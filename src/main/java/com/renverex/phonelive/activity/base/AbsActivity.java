/*
 * Base activity that sets the layout and the status bar style, hands page setup to main(), and
 * forwards its lifecycle callbacks to registered LifeCycleListener objects. Subclasses supply
 * getLayoutId and override main() or main(Bundle). Listeners registered during main() still
 * receive onCreate, because it is dispatched afterwards. The listener list is created in onCreate
 * and cleared in onDestroy, so registration only works between those two points.
 */
package com.renverex.phonelive.activity.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.interfaces.LifeCycleListener;
import com.renverex.phonelive.utils.AppManager;
import com.renverex.phonelive.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类: onCreate 里加载 getLayoutId() 的布局, 设置状态栏, 再调用 main().
 * 带标题的布局 include @layout/view_title (titleView, btn_back, titleView_right).
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * 本页面发起请求时用的标签
     */
    protected String mTag = getClass().getSimpleName();
    /**
     * Null until onCreate creates it, so addLifeCycleListener must not be called before onCreate
     * starts.
     */
    private List<LifeCycleListener> mLifeCycleListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page with AppManager; onDestroy removes it again through finishActivity.
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        mLifeCycleListeners = new ArrayList<>();
        // The layout is set before setStatusBar and main, so findViewById inside main finds the
        // views.
        setContentView(getLayoutId());
        setStatusBar();
        main(savedInstanceState);
        // 监听在 main() 里注册, 所以 onCreate 在 main() 之后分发
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onCreate();
        }
    }

    protected abstract int getLayoutId();

    /**
     * By default the saved state is dropped; a subclass that needs it overrides this method
     * instead of main().
     */
    protected void main(Bundle savedInstanceState) {
        main();
    }

    protected void main() {
    }

    /**
     * true: 白色状态栏文字, 内容铺到透明状态栏下面; false: 白底状态栏, 深色文字
     */
    protected boolean isStatusBarWhite() {
        return false;
    }

    private void setStatusBar() {
        Window window = getWindow();
        // Translucent status must be cleared and system bar background drawing enabled, or the
        // setStatusBarColor calls below have no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isStatusBarWhite()) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // The light status bar flag gives dark icons on the white bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * 状态栏透明, 内容铺到状态栏下面, 给顶部是深色图片的页面用
     */
    protected void setStatusBarColor() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置标题栏 (view_title) 的标题, 布局里没有标题栏时不做事
     */
    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 标题栏返回按钮, 布局里 android:onClick="backClick"
     */
    public void backClick(View v) {
        onBackPressed();
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    /**
     * 注册跟随本页面生命周期的监听, null 忽略
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        // A listener that is already registered (by equals) is skipped, so it gets each callback
        // once.
        if (listener != null && !mLifeCycleListeners.contains(listener)) {
            mLifeCycleListeners.add(listener);
        }
    }

    public void addAllLifeCycleListener(List<LifeCycleListener> listeners) {
        if (listeners != null) {
            for (LifeCycleListener listener : listeners) {
                addLifeCycleListener(listener);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each dispatch loops over a copy, so a listener that registers another one during a
        // callback does not cause a ConcurrentModificationException on the live list.
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are notified before the list is cleared and before super.onDestroy runs.
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onDestroy();
        }
        mLifeCycleListeners.clear();
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
