/*
 * Requests runtime permissions and starts activities for results through a headless
 * ProcessFragment attached to the given activity, so the host needs no result overrides. Each
 * request gets a fresh request code, under which the fragment stores a Runnable or a
 * ResultListener. The matching system callback looks the entry up, removes it and runs it. The
 * fragment is added asynchronously in the constructor, each launch calls ensureFragment first, and
 * release removes the fragment when the owner is done.
 */
package com.renverex.phonelive.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.renverex.phonelive.R;
import com.renverex.phonelive.interfaces.ActivityResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限、打开页面取结果。
 * 由挂在页面上的无界面 Fragment 转接，页面自己不用处理 onRequestPermissionsResult / onActivityResult。
 */
public class ProcessResultUtil {

    protected FragmentActivity mActivity;
    protected ProcessFragment mFragment;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
        mFragment = new ProcessFragment();
        //可能在别的 Fragment 事务里被创建，所以不用 commitNow，用到时再确保已添加
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, null).commitAllowingStateLoss();
    }

    /**
     * 申请权限，全部授予后执行 runnable（已经有权限时立即执行），被拒绝时提示
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        // Only permissions not yet granted go to the system dialog. For example, with storage
        // granted and camera not, only camera is requested.
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // If the fragment can't be attached, for example because the activity is destroyed,
        // nothing is requested and the runnable never runs.
        if (ensureFragment()) {
            mFragment.requestPermissions(needed.toArray(new String[needed.size()]), runnable);
        }
    }

    /**
     * 读写存储权限需要说明时弹框引导去设置页，返回 true；否则返回 false，由调用方去申请
     */
    public boolean checkPermission(Activity activity) {
        return PermissionHelper.checkStoragePermission(activity);
    }

    /**
     * 打开页面，RESULT_OK 时回调 onSuccess，否则 onFailure
     */
    public void startActivityForResult(Intent intent, final ActivityResultCallback callback) {
        // A null callback is allowed; the result is then dropped.
        startForResult(intent, (resultCode, data) -> {
            if (callback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(data);
            } else {
                callback.onFailure();
            }
        });
    }

    protected void startForResult(Intent intent, ResultListener listener) {
        if (ensureFragment()) {
            mFragment.startActivityForResult(intent, listener);
        }
    }

    /**
     * 移除挂在页面上的 Fragment；页面已销毁时什么也不做
     */
    public void release() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        if (!fm.isDestroyed()) {
            fm.beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
    }

    private boolean ensureFragment() {
        // The add committed in the constructor may still be pending, and executing pending
        // transactions attaches the fragment now. This step is skipped when the manager is
        // destroyed, because it can't run transactions then.
        if (!mFragment.isAdded()) {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            if (!fm.isDestroyed()) {
                fm.executePendingTransactions();
            }
        }
        return mFragment.isAdded();
    }

    protected interface ResultListener {
        void onResult(int resultCode, Intent data);
    }

    /**
     * 无界面的 Fragment，收权限申请和页面返回的结果
     */
    public static class ProcessFragment extends Fragment {

        /**
         * Both maps are keyed by request code, and each entry is removed when its result arrives.
         */
        private final SparseArray<Runnable> mPermissionCallbacks = new SparseArray<>();
        private final SparseArray<ResultListener> mResultListeners = new SparseArray<>();
        //Fragment 的 requestCode 只能用低 16 位
        private int mRequestCode;

        private int nextRequestCode() {
            // The codes cycle through 1 to 4095: after 4095, 4095 % 4095 is 0, so the next code is
            // 1 again, and 0 is never used.
            mRequestCode = mRequestCode % 0xfff + 1;
            return mRequestCode;
        }

        void requestPermissions(String[] permissions, Runnable runnable) {
            int requestCode = nextRequestCode();
            mPermissionCallbacks.put(requestCode, runnable);
            // This calls the Fragment overload that takes an int code, so the answer comes back to
            // onRequestPermissionsResult below.
            requestPermissions(permissions, requestCode);
        }

        void startActivityForResult(Intent intent, ResultListener listener) {
            int requestCode = nextRequestCode();
            mResultListeners.put(requestCode, listener);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Runnable runnable = mPermissionCallbacks.get(requestCode);
            mPermissionCallbacks.remove(requestCode);
            // An empty result array, as when the request is interrupted, counts as refused. A
            // single denied permission also refuses the whole set, so the runnable is skipped.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (!granted) {
                ToastUtil.show(R.string.media_permission_refused);
            } else if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultListener listener = mResultListeners.get(requestCode);
            // The listener is removed before it runs, so a later reuse of the same code can't fire
            // it again.
            mResultListeners.remove(requestCode);
            if (listener != null) {
                listener.onResult(resultCode, data);
            }
        }
    }
}
