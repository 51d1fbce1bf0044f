/* Stand-in for Android-PickerView (com.bigkoo.pickerview): a date/time picker dialog, written for this app. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog with one wheel (NumberPicker) for each field that setType turns on (year, month,
 * day, hour, minute, second), a cancel and a confirm button. Confirm hands the chosen date, and the
 * view given to show(View), to the listener. Fields that are off keep the values of setDate.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    //各字段当前值，月份从 0 起
    private final int[] mValues = new int[FIELDS.length];
    private View mClickView;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        // Android-PickerView adds its picker to the activity's decor view by default and opens a
        // Dialog only when asked to; this stub always builds a Dialog.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = builder.mDate.get(FIELDS[i]);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton(context, android.R.string.cancel, builder.mCancelColor);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        TextView submit = makeButton(context, android.R.string.ok, builder.mSubmitColor);
        submit.setOnClickListener(v -> {
            mDialog.dismiss();
            builder.mListener.onTimeSelect(getDate(), mClickView);
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        View divider = new View(context);
        // In Android-PickerView the divider colour is used for the lines around each wheel's
        // selected row. Here it colours only the single line under the button bar.
        divider.setBackgroundColor(builder.mDividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.mType[i]) {
                continue;
            }
            final int index = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            // NumberPicker.setTextSize exists only from API 29. Below that, setContentSize reaches
            // the centre labels but not the wheels, while the library's own wheels take the size
            // on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.mContentSize,
                        context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                mValues[index] = newVal;
                refresh();
            });
            mPickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            //isCenterLabel: 单位只在选中行旁边显示一次
            if (builder.mCenterLabel && builder.mLabels[i].length() > 0) {
                TextView label = new TextView(context);
                label.setText(builder.mLabels[i]);
                label.setTextSize(builder.mContentSize);
                label.setTextColor(Color.BLACK);
                wheels.addView(label);
            }
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Opens the picker; {@code v} is handed back to the listener on confirm.
     */
    public void show(View v) {
        mClickView = v;
        mDialog.show();
    }

    private static TextView makeButton(Context context, int textRes, int color) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setTextColor(color);
        button.setTextSize(16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * Keeps each field inside the range (setRangDate) given the fields above it, and updates the wheels.
     */
    private void refresh() {
        Calendar start = mBuilder.mStartDate;
        Calendar end = mBuilder.mEndDate;
        Calendar c = Calendar.getInstance();
        c.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : c.getActualMinimum(field);
            int max = atEnd ? end.get(field) : c.getActualMaximum(field);
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            c.set(field, mValues[i]);
            atStart &= mValues[i] == start.get(field);
            atEnd &= mValues[i] == end.get(field);
            NumberPicker picker = mPickers[i];
            if (picker != null) {
                String[] shown = new String[max - min + 1];
                String label = mBuilder.mCenterLabel ? "" : mBuilder.mLabels[i];
                for (int v = min; v <= max; v++) {
                    int number = field == Calendar.MONTH ? v + 1 : v;
                    shown[v - min] = (field == Calendar.YEAR ? String.valueOf(number) : String.format("%02d", number)) + label;
                }
                picker.setDisplayedValues(null);
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setDisplayedValues(shown);
                picker.setValue(mValues[i]);
            }
        }
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            c.set(FIELDS[i], mValues[i]);
        }
        return c.getTime();
    }

    public static class Builder {

        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private boolean[] mType = {true, true, true, true, true, true};
        private String[] mLabels = {"", "", "", "", "", ""};
        private boolean mCenterLabel;
        private int mDividerColor = 0xFFD5D5D5;
        private int mContentSize = 18;
        private int mCancelColor = 0xFF057DFF;
        private int mSubmitColor = 0xFF057DFF;
        private Calendar mDate = Calendar.getInstance();
        private Calendar mStartDate;
        private Calendar mEndDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
            mStartDate = Calendar.getInstance();
            mStartDate.clear();
            mStartDate.set(1900, Calendar.JANUARY, 1);
            mEndDate = Calendar.getInstance();
            mEndDate.clear();
            mEndDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        /**
         * Which wheels show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        /**
         * Units after year, month, day, hour, minute, second.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            mLabels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * true: each unit shows once, beside its wheel; false: after every number.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            mCenterLabel = centerLabel;
            return this;
        }

        /**
         * Colour of the line between the buttons and the wheels.
         */
        public Builder setDividerColor(int dividerColor) {
            mDividerColor = dividerColor;
            return this;
        }

        /**
         * Text size (sp) of the wheels and units.
         */
        public Builder setContentSize(int contentSize) {
            mContentSize = contentSize;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            mCancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            mSubmitColor = submitColor;
            return this;
        }

        /**
         * The date the wheels start on (default now).
         */
        public Builder setDate(Calendar date) {
            mDate = date;
            return this;
        }

        /**
         * The earliest and latest dates that can be picked (default 1900-01-01 to 2100-12-31).
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        /**
         * The picker always opens in its own dialog window, so no parent view is needed; null is accepted.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
