/*
 * Builds the app's dialogs: a loading dialog that is returned but not shown, plus confirm,
 * text-input, bottom option-sheet and date-picker dialogs that are shown at once and report
 * through the nested callback interfaces. Both public option-sheet overloads reduce their input to
 * a SparseArray of labels and an int array giving row order, then share one private builder.
 * setFullWidth and setFullWidthFromBottom stretch a dialog window across the screen. Buttons
 * dismiss their dialog before calling back, except the input dialog's confirm button, which leaves
 * closing to the callback.
 */
package com.renverex.phonelive.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverex.phonelive.R;

import java.util.Locale;

/**
 * 弹窗
 */
public class DialogUitl {

    /**
     * 加载中弹窗 (未 show), 显示默认文字
     */
    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, null);
    }

    /**
     * 加载中弹窗 (未 show), text 为空时显示默认文字
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // The back key and outside touches cannot close this dialog, so the caller must dismiss
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(text)) {
            // Without text, the default wording from dialog_loading stays in place.
            TextView textView = (TextView) dialog.findViewById(R.id.text);
            textView.setText(text);
        }
        return dialog;
    }

    /**
     * 确认弹窗, 可取消, 无标题
     */
    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        showSimpleDialog(context, null, content, true, callback);
    }

    /**
     * 确认弹窗, 无标题
     */
    public static void showSimpleDialog(Context context, String content, boolean cancelable, SimpleCallback callback) {
        showSimpleDialog(context, null, content, cancelable, callback);
    }

    /**
     * 确认弹窗. 点确定先关闭弹窗再回调 onConfirmClick(dialog, null);
     * 回调是 SimpleCallback2 时, 点取消或返回键/外部取消都回调 onCancelClick
     */
    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            // GONE removes the title's space. The two shorter overloads always reach this branch
            // because they pass a null title.
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView contentView = (TextView) dialog.findViewById(R.id.content);
        contentView.setText(content);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            // A plain SimpleCallback is not told about cancellation; only SimpleCallback2 is.
            if (callback instanceof SimpleCallback2) {
                ((SimpleCallback2) callback).onCancelClick();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                // This dialog has no input, so content is always null here.
                callback.onConfirmClick(dialog, null);
            }
        });
        if (callback instanceof SimpleCallback2) {
            // The cancel button uses dismiss(), which does not fire this listener, so one closing
            // never reports onCancelClick twice. Only the back key or an outside touch reaches
            // this listener.
            dialog.setOnCancelListener(d -> ((SimpleCallback2) callback).onCancelClick());
        }
        dialog.show();
    }

    /**
     * 输入弹窗. inputType 为 0 时是普通文本, 否则作为 EditText 的 inputType; maxLength 大于 0 时限制长度.
     * 点确定回调 onConfirmClick(dialog, 输入内容), 弹窗不自动关闭, 由回调决定
     */
    public static void showSimpleInputDialog(Context context, String title, String hint, int inputType, int maxLength, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple_input);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(title);
        final EditText editText = (EditText) dialog.findViewById(R.id.edit);
        editText.setHint(hint);
        if (inputType != 0) {
            // For example, InputType.TYPE_CLASS_NUMBER limits input to digits; 0 keeps the
            // layout's own type.
            editText.setInputType(inputType);
        }
        if (maxLength > 0) {
            // setFilters replaces any filters from the layout. A maxLength of 10 stops input at 10
            // characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (callback != null) {
                // Input is trimmed, and an empty field still arrives as "", so the callback must
                // validate it and dismiss the dialog itself.
                callback.onConfirmClick(dialog, editText.getText().toString().trim());
            }
        });
        dialog.show();
    }

    /**
     * 底部选项弹窗, 选项为字符串资源, 回调的 tag 是该资源 id
     */
    public static void showStringArrayDialog(Context context, Integer[] array, StringArrayDialogCallback callback) {
        SparseArray<String> items = new SparseArray<>();
        // order keeps the caller's sequence, while the SparseArray sorts its keys. A repeated id
        // gives two rows with the same label.
        int[] order = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            items.put(array[i], WordUtil.getString(array[i]));
            order[i] = array[i];
        }
        showStringArrayDialog(context, items, order, callback);
    }

    /**
     * 底部选项弹窗, 按 key 从小到大列出, 回调的 tag 是该项的 key
     */
    public static void showStringArrayDialog(Context context, SparseArray<String> array, StringArrayDialogCallback callback) {
        int[] order = new int[array.size()];
        for (int i = 0; i < array.size(); i++) {
            // keyAt walks keys in ascending order, so keys added as 3, 1, 2 are listed as 1, 2, 3.
            order[i] = array.keyAt(i);
        }
        showStringArrayDialog(context, array, order, callback);
    }

    private static void showStringArrayDialog(Context context, SparseArray<String> items, int[] order, final StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window is anchored to the bottom at full width.
            setFullWidth(window, Gravity.BOTTOM);
        }
        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final int tag : order) {
            // tag and text are captured per row, so each click listener reports its own row.
            final String text = items.get(tag);
            // Passing the container without attaching lets the item layout's params apply; addView
            // below then attaches the row.
            TextView item = (TextView) inflater.inflate(R.layout.item_dialog_string_array, container, false);
            item.setText(text);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onItemClick(text, tag);
                }
            });
            container.addView(item);
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 弹窗的窗口铺满宽度, 高度随内容, 停在 gravity
     */
    public static void setFullWidth(Window window, int gravity) {
        // The window's attribute object is changed and then applied again through setAttributes so
        // the new size and gravity take effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    /**
     * 弹窗的窗口铺满宽度, 从底部滑出
     */
    public static void setFullWidthFromBottom(Window window) {
        // bottomToTopAnim supplies the window's enter and exit animations.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        setFullWidth(window, Gravity.BOTTOM);
    }

    /**
     * 日期选择弹窗, 回调 "yyyy-MM-dd"
     */
    public static void showDatePickerDialog(Context context, final DataPickerCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                // DatePicker months count from 0, hence the +1. The zero-padding makes month index
                // 0 with day 7 end in "-01-07".
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d",
                        datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                callback.onConfirmClick(date);
            }
        });
        dialog.show();
    }

    /**
     * content is null from the confirm dialog and is the trimmed text from the input dialog.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * Because this extends SimpleCallback, it can be passed to showSimpleDialog, whose instanceof
     * checks turn on cancel reporting.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    public interface StringArrayDialogCallback {
        /**
         * tag is the string resource id or the SparseArray key of the clicked row.
         */
        void onItemClick(String text, int tag);
    }

    public interface DataPickerCallback {
        void onConfirmClick(String date);
    }
}
