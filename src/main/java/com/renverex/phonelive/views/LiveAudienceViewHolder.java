/*
 * Audience's overlay controls in a live room: init binds the product card, like, gift, product,
 * share, arrow and more buttons and sends their clicks through onClick. Most actions are handed to
 * the hosting activity, cast as LiveActivity or LiveAudienceActivity, so mContext must be usable
 * as both. setProdInfo fills or hides the featured product card, and the tappable icons play a
 * short scale bounce through startComboAnim.
 */
package com.renverex.phonelive.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveActivity;
import com.renverex.phonelive.activity.LiveAudienceActivity;
import com.renverex.phonelive.activity.MoreLiveActivity;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.glide.ImgLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间观众界面
 */

public class LiveAudienceViewHolder extends AbsLiveViewHolder {

    /**
     * Featured-product card, shown only when setProdInfo receives a complete product.
     */
    private RelativeLayout rlProd;
    private ImageView ivLight;
    private ImageView ivGift;
    private ImageView ivProdCar;
    private ImageView ivShare;
    private ImageView ivArrow;
    private LinearLayout llFuction;
    private ImageView ivProdPost;
    /**
     * Full-screen toggle, whose checked state is handed to the activity in setFullScreen.
     */
    private CheckBox ckChange;
    private TextView tvProdName;
    private TextView tvPrice;
    private ImageView ivMore;

    public LiveAudienceViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        super.init();
        rlProd = findViewById(R.id.rlProd);
        ivLight = findViewById(R.id.ivLight);
        ivGift = findViewById(R.id.ivGift);
        ivProdCar = findViewById(R.id.ivProdCar);
        ivShare = findViewById(R.id.ivShare);
        ivArrow = findViewById(R.id.ivArrow);
        llFuction = findViewById(R.id.llFuction);
        ivProdPost = findViewById(R.id.ivProdPost);
        tvProdName = findViewById(R.id.tvProdName);
        tvPrice = findViewById(R.id.tvPrice);
        ckChange = findViewById(R.id.ckChange);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_red_pack).setOnClickListener(this);
        findViewById(R.id.ivMoreLive).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        ivLight.setOnClickListener(this);
        rlProd.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivProdCar.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        ckChange.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_audience;
    }

    private String mLiveUid;
    private String mStream;

    /**
     * 设置直播间信息
     *
     * @param liveUid 主播uid
     * @param stream  直播流名
     */
    public void setLiveInfo(String liveUid, String stream) {
        mLiveUid = liveUid;
        mStream = stream;
    }

    /**
     * 设置商品信息
     */
    public void setProdInfo(LiveAddProdBean bean) {
        // Any missing field hides the whole card rather than showing a partial one: a null bean,
        // or an empty name, poster URL or price.
        if (bean == null || TextUtils.isEmpty(bean.live_goods_name) ||
                TextUtils.isEmpty(bean.live_goods_post) || TextUtils.isEmpty(bean.live_goods_price)) {
            rlProd.setVisibility(View.GONE);
        } else {
            rlProd.setVisibility(View.VISIBLE);
            ImgLoader.display(bean.live_goods_post, ivProdPost);
            tvProdName.setText(bean.live_goods_name);
            // The price string is shown as is after a yuan sign, so "99.00" displays as ￥99.00.
            tvPrice.setText("￥" + bean.live_goods_price);
        }
    }

    @Override
    public void onClick(View v) {
        // A refused click also skips super.onClick, so the base class never sees it.
        if (!canClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close://点击关闭按钮
                close();
                break;
            case R.id.btn_red_pack://点击红包按钮
                ((LiveActivity) mContext).openRedPackSendWindow();
                break;
            case R.id.ivMoreLive://更多直播
                // Order here: open the more-lives screen, leave the current room, finish this
                // activity, then post an EmptyEvent on the default EventBus for its subscribers.
                MoreLiveActivity.forward(mContext);
                ((LiveAudienceActivity) mContext).exitLiveRoom();
                ((LiveActivity) mContext).finish();
                EventBus.getDefault().post(new EmptyEvent());
                break;
            case R.id.ckChange:
                // A CheckBox toggles before its click listener runs, so the activity gets the box
                // already in its new state.
                setFullScreen();
                break;
            case R.id.ivLight:
                startComboAnim(ivLight);
                ((LiveAudienceActivity) mContext).light2();
                break;
            case R.id.ivGift:
                startComboAnim(ivGift);
                openGiftWindow();
                break;
            case R.id.ivProdCar:
                // The product icon and the product card both open the same list; unlike the other
                // buttons, they start the list before the bounce.
                openProdListWindow();
                startComboAnim(ivProdCar);
                break;
            case R.id.ivShare:
                startComboAnim(ivShare);
                openShareWindow();
                break;
            case R.id.rlProd:
                openProdListWindow();
                startComboAnim(rlProd);
                break;
            case R.id.ivMore:
                showFunctionDialog();
                break;
            // Clicks from ivArrow, and from any other view not listed, land here and are handled
            // only by the super.onClick call above.
            default:
                break;
        }
    }

    public void startComboAnim(View view) {
        // Scales both axes from 90% back to full size together over 300 ms; OvershootInterpolator
        // carries the scale slightly past 1.0 before it settles, giving a pop. Each call builds a
        // new AnimatorSet, so rapid taps start overlapping animations on the same view.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    private void showFunctionDialog() {
        ((LiveAudienceActivity) mContext).showFunctionDialog();
    }

    /**
     * 点击关闭按钮
     */
    private void close() {
        ((LiveAudienceActivity) mContext).onBackPressed();
    }


    private void setFullScreen() {
        ((LiveAudienceActivity) mContext).setFullScreen(ckChange);
    }


    /**
     * 打开礼物窗口
     */
    private void openGiftWindow() {
        ((LiveAudienceActivity) mContext).openGiftWindow();
    }

    private void openProdListWindow() {
        ((LiveAudienceActivity) mContext).openProdListWindow();
    }

    private void openShareWindow() {
        ((LiveActivity) mContext).openShareWindow();
    }

    public void resetView() {
        // Restores the function bar: the arrow goes back to no rotation and the bar is visible
        // again.
        ivArrow.setRotation(0);
        llFuction.setVisibility(View.VISIBLE);
    }
}
