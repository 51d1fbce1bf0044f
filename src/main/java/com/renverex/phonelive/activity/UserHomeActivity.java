/*
 * Shows the home page of the user whose uid comes in the "toUid" extra, by building a
 * UserHomeViewHolder inside the empty container layout and loading its data, and selects pager
 * index 1 when "isMatch" is true. Once built, the activity registers with EventBus and forwards
 * profile-change and follow events to the holder on the main thread. It reloads the holder's data
 * on each resume, and releases the holder and unregisters on destroy.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.event.FollowEvent;
import com.renverex.phonelive.event.UserAddressChangeEvent;
import com.renverex.phonelive.event.UserAgeChangeEvent;
import com.renverex.phonelive.event.UserAvatarChangeEvent;
import com.renverex.phonelive.event.UserHomeBgEvent;
import com.renverex.phonelive.event.UserNicknameChangeEvent;
import com.renverex.phonelive.event.UserSexChangeEvent;
import com.renverex.phonelive.event.UserSigntrueChangeEvent;
import com.renverex.phonelive.views.UserHomeViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户主页
 */

public class UserHomeActivity extends AbsActivity {

    /**
     * Created only in main when toUid is non-empty; it stays null otherwise, which is why onResume
     * and onDestroy check it.
     */
    private UserHomeViewHolder mUserHomeViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void main() {
        String toUid = getIntent().getStringExtra("toUid");

        boolean isMatch = getIntent().getBooleanExtra("isMatch", false);
        // An empty or missing uid ends setup here, so no holder is built and the activity is never
        // registered with EventBus; that keeps the event handlers from running with a null holder.
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        mUserHomeViewHolder = new UserHomeViewHolder(mContext, (ViewGroup) findViewById(R.id.container), toUid);
        addAllLifeCycleListener(mUserHomeViewHolder.getLifeCycleListenerList());
        mUserHomeViewHolder.addToParent();
        mUserHomeViewHolder.loadData();

        // Index 1 is selected only after loadData, and only for launches through the
        // three-argument forward with isMatch set to true.
        if (isMatch){
            mUserHomeViewHolder.setCurViewPager(1);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the page without the isMatch extra, so main reads its default of false.
     */
    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }
    public static void forward(Context context, String toUid,boolean isMatch) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("isMatch", isMatch);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume so the page reflects changes made while another screen was in
        // front; the holder is null when main returned early.
        if (mUserHomeViewHolder != null) {
            mUserHomeViewHolder.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the holder before unregistering from EventBus and before the base class tears
        // down.
        if (mUserHomeViewHolder != null) {
            mUserHomeViewHolder.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserAvatarChangeEvent e) {
        if (e.getUrl() != null) {
            mUserHomeViewHolder.changeAvatar(e.getUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserHomeBgEvent e) {
        if (e.getImgUrl() != null) {
            mUserHomeViewHolder.changeHomeBg(e.getImgUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserNicknameChangeEvent e) {
        if (e.getNickname() != null) {
            mUserHomeViewHolder.changeNickname(e.getNickname());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserSigntrueChangeEvent e) {
        if (e.getSigntrue() != null) {
            mUserHomeViewHolder.changeSignature(e.getSigntrue());
        }
    }

    /**
     * Unlike the other profile handlers, the sex value is forwarded without a null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserSexChangeEvent e) {

        mUserHomeViewHolder.changeSex(e.getSex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserAgeChangeEvent e) {
        if (e.getAge() != null) {
            mUserHomeViewHolder.changeAge(e.getAge());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserAddressChangeEvent e) {
        if (e.getAddress() != null) {
            mUserHomeViewHolder.changeAddress(e.getAddress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (e != null) {
            mUserHomeViewHolder.setFollow(e.getIsAttention());
        }
    }
}
