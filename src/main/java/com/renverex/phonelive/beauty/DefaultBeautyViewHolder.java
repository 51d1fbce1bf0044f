/*
 * Builds a beauty panel with three sliders (smoothing, whitening, rosiness) and a row of the
 * recorder's built-in filters, and forwards each user change to the effect listener. init reads
 * mRecorder, which processArguments takes from the first argument handed to the superclass
 * constructor, so the filter row is built from that recorder's list. show attaches the panel and
 * reports visible, while hide (also reached by tapping the content view) reports hidden through
 * the visibility listener. release calls the superclass release and drops both listeners, so later
 * slider moves or filter taps reach nobody.
 */
package com.renverex.phonelive.beauty;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.renverex.phonelive.R;
import com.renverex.phonelive.views.AbsViewHolder;

/**
 * 默认美颜面板: 磨皮、美白、红润三个滑杆, 和录制器自带的滤镜
 */
public class DefaultBeautyViewHolder extends AbsViewHolder implements BeautyViewHolder, View.OnClickListener {

    //滑杆的初始位置, 对应录制页初始的美颜 0.4 / 0.3 / 0.3
    private static final int DEFAULT_PROGRESS = 30;

    private PLShortVideoRecorder mRecorder;
    private DefaultEffectListener mEffectListener;
    private VisibleListener mVisibleListener;
    private PLBuiltinFilter[] mFilters;
    private LinearLayout mFilterGroup;
    /**
     * Index into mFilters of the highlighted filter; it starts at 0, so the first filter is marked
     * before any tap.
     */
    private int mFilterPosition;
    /**
     * Kept in step by show, hide and release; isShowed just returns it.
     */
    private boolean mShowed;

    public DefaultBeautyViewHolder(PLShortVideoRecorder recorder, Context context, ViewGroup parentView) {
        // The recorder is passed on as the only extra argument, which is why processArguments
        // reads it back at args[0].
        super(context, parentView, recorder);
    }

    @Override
    protected void processArguments(Object... args) {
        mRecorder = (PLShortVideoRecorder) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_beauty_default;
    }

    @Override
    public void init() {
        // The panel starts hidden, and only show makes it visible.
        mContentView.setVisibility(View.GONE);
        //点面板外面收起
        mContentView.setOnClickListener(v -> hide());
        initSeekBar(R.id.seek_mopi, 0);
        initSeekBar(R.id.seek_meibai, 1);
        initSeekBar(R.id.seek_hongrun, 2);
        mFilterGroup = findViewById(R.id.filter_group);
        // The order of this array defines the positions stored in the item tags and passed to
        // onFilterChanged.
        mFilters = mRecorder.getBuiltinFilterList();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mFilters.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.item_beauty_filter, mFilterGroup, false);
            item.setText(getFilterName(mFilters[i]));
            // The tag is the index into mFilters that onClick reads back with an int cast.
            item.setTag(i);
            item.setOnClickListener(this);
            mFilterGroup.addView(item);
        }
        // Colours the items once so the initial position 0 shows as selected.
        updateFilterItems();
    }

    private void initSeekBar(int id, final int type) {
        SeekBar seekBar = findViewById(id);
        seekBar.setMax(100);
        seekBar.setProgress(DEFAULT_PROGRESS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes are ignored, and a drag made before a listener is
                // set is simply lost, not replayed later.
                if (!fromUser || mEffectListener == null) {
                    return;
                }
                // type comes from init: 0 is the smoothing bar, 1 whitening, anything else
                // rosiness; progress runs 0 to 100 because of setMax(100).
                if (type == 0) {
                    mEffectListener.onMoPiChanged(progress);
                } else if (type == 1) {
                    mEffectListener.onMeiBaiChanged(progress);
                } else {
                    mEffectListener.onHongRunChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 滤镜名去掉文件后缀, 如 "warm.png" 显示 "warm"
     */
    private String getFilterName(PLBuiltinFilter filter) {
        String name = filter.getName();
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a name with no dot, or one whose only dot is the first character
        // such as ".png", unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 点滤镜
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Tapping the filter that is already selected neither recolours nor calls the listener
        // again.
        if (position == mFilterPosition) {
            return;
        }
        mFilterPosition = position;
        updateFilterItems();
        if (mEffectListener != null) {
            // The selection and highlight change even when no listener is set; only the callback
            // is skipped.
            mEffectListener.onFilterChanged(mFilters[position], position);
        }
    }

    private void updateFilterItems() {
        // Selected item uses the primary colour, every other item white.
        int checked = ContextCompat.getColor(mContext, R.color.colorPrimary);
        int normal = ContextCompat.getColor(mContext, R.color.white);
        for (int i = 0; i < mFilterGroup.getChildCount(); i++) {
            ((TextView) mFilterGroup.getChildAt(i)).setTextColor(i == mFilterPosition ? checked : normal);
        }
    }

    @Override
    public void setEffectListener(DefaultEffectListener effectListener) {
        mEffectListener = effectListener;
    }

    @Override
    public void setVisibleListener(VisibleListener visibleListener) {
        mVisibleListener = visibleListener;
    }

    @Override
    public void show() {
        // addToParent runs on every show, before the view is made visible.
        addToParent();
        mContentView.setVisibility(View.VISIBLE);
        mShowed = true;
        if (mVisibleListener != null) {
            mVisibleListener.onVisibleChanged(true);
        }
    }

    @Override
    public void hide() {
        mContentView.setVisibility(View.GONE);
        mShowed = false;
        if (mVisibleListener != null) {
            mVisibleListener.onVisibleChanged(false);
        }
    }

    @Override
    public boolean isShowed() {
        return mShowed;
    }

    @Override
    public void release() {
        // Listeners are cleared after the superclass release, so no callback can fire on a
        // released panel.
        super.release();
        mShowed = false;
        mEffectListener = null;
        mVisibleListener = null;
    }
}
