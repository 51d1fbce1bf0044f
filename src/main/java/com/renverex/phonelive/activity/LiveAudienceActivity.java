/*
 * Plays one room at a time for a viewer. enterRoom reads the room from the intent, starts the
 * player on the pull address, joins the chat room and announces the viewer, and exitLiveRoom
 * undoes this, with mInRoom keeping the two paired. forward sends room data in a single-top
 * intent, so when this page is on top a new room arrives through onNewIntent, which leaves the old
 * room before entering the new one; vertical flings pick the neighbour from the LiveStorge list
 * and pass it to CheckLivePresenter. Chat messages update the pushed goods or close the page at
 * live end. The gift window is rebuilt from a fresh gift list on each opening, selection arrives
 * as a GiftSelectEvent, and an accepted gift is both sent to the room and shown locally.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dueeeke.videoplayer.player.VideoView;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.LiveGiftCountAdapter;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.bean.GiftListBean;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.bean.LivePresentBean;
import com.renverex.phonelive.bean.LiveSendProdBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.dialog.LiveProdListDialogFragment;
import com.renverex.phonelive.dialog.LiveReportDialogFragment;
import com.renverex.phonelive.event.GiftSelectEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.presenter.CheckLivePresenter;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.LiveStorge;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.renverex.phonelive.views.GiftListViewHolder;
import com.renverex.phonelive.views.LiveAudienceViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 观众的直播间: 拉流播放, 收房间消息 (商品、点亮、礼物、红包、关播), 送礼物, 看商品.
 * 上下滑动切换到 LiveStorge 里同一个列表的上一个/下一个房间
 */
public class LiveAudienceActivity extends LiveActivity {

    /**
     * Used to slice the gift list into pages, e.g. 20 gifts make pages of 8, 8 and 4.
     */
    private static final int GIFT_PAGE_SIZE = 8;//礼物每页 2 行 4 个

    private VideoView mPlayer;
    private LiveAudienceViewHolder mLiveAudienceViewHolder;
    /**
     * True from the end of enterRoom until exitLiveRoom; it makes exitLiveRoom run once however
     * often it is called, and keeps the player and gift dialog from starting after leaving.
     */
    private boolean mInRoom;
    private String mKey;//LiveStorge 里房间列表的 key
    /**
     * With mKey it lets switchRoom find the neighbouring rooms.
     */
    private int mPosition;//当前房间在列表里的位置
    private GestureDetector mGestureDetector;
    private CheckLivePresenter mCheckLivePresenter;
    /**
     * Reset to null on each room entry and replaced on each accepted MSG_SEND_GOODS.
     */
    private List<LiveAddProdBean> mProdList;//主播推到房间的商品
    /**
     * Non-null only while the gift dialog is showing; the dismiss listener clears it, and
     * openGiftWindow uses it to avoid stacking a second dialog.
     */
    private Dialog mGiftDialog;
    /**
     * One holder per page; a holder's index in this list is the page number it was built with,
     * which onGiftSelectEvent compares with the event's page.
     */
    private List<GiftListViewHolder> mGiftPages;
    private GiftBean mSelectedGift;
    /**
     * Kept as text from the count adapter and parsed to an int only after the server accepts the
     * gift.
     */
    private String mGiftCount;
    private TextView mTvCoin;

    /**
     * 由 CheckLivePresenter 检查房间后打开. 在直播间里切换房间时复用当前页面 (onNewIntent)
     */
    public static void forward(Context context, LiveBean bean, String stream, String pull, String chatRoomId, String key, int position) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        // With single-top, starting this page while it is on top delivers the intent to
        // onNewIntent instead of stacking a new page.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("liveBean", bean);
        intent.putExtra("stream", stream);
        intent.putExtra("pull", pull);
        intent.putExtra("chatRoomId", chatRoomId);
        intent.putExtra("key", key);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected void main() {
        mPlayer = findViewById(R.id.playView);
        mLiveAudienceViewHolder = new LiveAudienceViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        mLiveAudienceViewHolder.addToParent();
        mLiveViewHolder = mLiveAudienceViewHolder;
        // Needed for onGiftSelectEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The detector exists only when room scrolling is on; dispatchTouchEvent checks it for
        // null.
        if (AppConfig.LIVE_ROOM_SCROLL) {
            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dy = e2.getY() - e1.getY();
                    // A fling counts only when it moves over 100dp vertically and is faster
                    // vertically than horizontally; an upward drag gives a negative dy and step 1,
                    // the next room.
                    if (Math.abs(dy) > DpUtil.dp2px(100) && Math.abs(velocityY) > Math.abs(velocityX)) {
                        //上滑下一个, 下滑上一个
                        switchRoom(dy < 0 ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
        }
        // The first room comes from the launching intent; later rooms come through onNewIntent.
        enterRoom(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new room rather than the first one.
        setIntent(intent);
        // The old player and chat room are left before the new room's fields overwrite mStream and
        // mLiveUid.
        exitLiveRoom();
        enterRoom(intent);
    }

    private void enterRoom(Intent intent) {
        LiveBean bean = (LiveBean) intent.getSerializableExtra("liveBean");
        // Without a room bean there is nothing to play, so the page closes.
        if (bean == null) {
            finish();
            return;
        }
        mKey = intent.getStringExtra("key");
        mPosition = intent.getIntExtra("position", 0);
        mLiveUid = bean.getUid();
        mStream = intent.getStringExtra("stream");
        mAnchorName = bean.getUserNiceName();
        mAnchorThumb = bean.getThumb();
        // The previous room's goods and product card are cleared so they don't show in the new
        // room.
        mProdList = null;
        mLiveAudienceViewHolder.resetView();
        mLiveAudienceViewHolder.setProdInfo(null);
        mLiveAudienceViewHolder.setLiveInfo(mLiveUid, mStream);
        mLiveAudienceViewHolder.setAnchor(mAnchorName, bean.getAvatar());
        mPlayer.setUrl(intent.getStringExtra("pull"));
        mPlayer.start();
        // The chat room is joined before the entry message is sent; the anchor answers that
        // message with a copy of its pushed goods addressed to this uid.
        enterChatRoom(intent.getStringExtra("chatRoomId"));
        JSONObject obj = new JSONObject();
        obj.put("user_id", AppConfig.getInstance().getUid());
        sendChatMessage(MSG_VIEWER_COME_IN, obj);
        // Set only after every step above, so exitLiveRoom has something to undo.
        mInRoom = true;
    }

    /**
     * 离开房间: 停止播放, 退出聊天室, 关掉房间里的弹窗. 可重复调用
     */
    public void exitLiveRoom() {
        if (!mInRoom) {
            return;
        }
        mInRoom = false;
        mPlayer.release();
        exitChatRoom();
        dismissDialogFragments();
        if (mGiftDialog != null) {
            mGiftDialog.dismiss();
        }
        // Pending gift requests from the room being left are dropped.
        HttpUtil.cancel("getGiftList");
        HttpUtil.cancel("sendGift");
    }

    private void switchRoom(int step) {
        // The list may be absent for this key, in which case no switch happens.
        List<LiveBean> list = LiveStorge.getInstance().get(mKey);
        int position = mPosition + step;
        // Out-of-range targets are ignored, e.g. swiping down at position 0 gives -1 and swiping
        // up at the last room gives list.size().
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        // One presenter is created lazily and reused; onDestroy cancels it.
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        // The target's list index goes along so the next room knows its own position for further
        // swipes.
        mCheckLivePresenter.watchLive(list.get(position), mKey, position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            // The detector sees each touch before the children, and the event is still passed on,
            // so flings don't block taps on the overlay.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onChatMessage(String type, String data) {
        switch (type) {
            case MSG_SEND_GOODS:
                LiveSendProdBean bean = JSON.parseObject(data, LiveSendProdBean.class);
                // goodsSendTo 有值时是只发给某个刚进来的观众的
                if (bean == null || (!TextUtils.isEmpty(bean.goodsSendTo)
                        && !bean.goodsSendTo.equals(AppConfig.getInstance().getUid()))) {
                    return;
                }
                // The whole list is replaced, not merged with the earlier one.
                mProdList = bean.goodsList;
                mLiveAudienceViewHolder.setProdInfo(getTopProd(bean));
                break;
            case MSG_LIVE_END:
                // The room is left before finishing so the player and chat room are released at
                // once.
                exitLiveRoom();
                ToastUtil.show(R.string.live_end);
                finish();
                break;
            default:
                super.onChatMessage(type, data);
                break;
        }
    }

    /**
     * 推荐中的商品 (live_goods_top 为 1), 显示在商品卡片上
     */
    private LiveAddProdBean getTopProd(LiveSendProdBean bean) {
        if (bean.goodsList != null) {
            for (LiveAddProdBean prod : bean.goodsList) {
                // Returns the first product in list order that is both top and not dropped, or
                // null when none is.
                if (prod.live_goods_top == 1 && prod.live_goods_drop == 0) {
                    return prod;
                }
            }
        }
        return null;
    }

    /**
     * 点亮
     */
    public void light2() {
        // The light is shown locally at once, then announced to the room with the viewer's uid.
        showLight();
        JSONObject obj = new JSONObject();
        obj.put("user_id", AppConfig.getInstance().getUid());
        sendChatMessage(MSG_LIGHT, obj);
    }

    public void showFunctionDialog() {
        // The audience passes 0 where the anchor page passes 1 to the shared function dialog.
        showFunctionDialog(0);
    }

    @Override
    protected void onFunctionClick(int id) {
        if (id == FUNC_REPORT) {
            LiveReportDialogFragment fragment = new LiveReportDialogFragment();
            // The report targets the current anchor's uid, which changes when rooms switch.
            fragment.setTouid(mLiveUid);
            fragment.show(getSupportFragmentManager(), "LiveReportDialogFragment");
        } else {
            super.onFunctionClick(id);
        }
    }

    /**
     * 全屏: 横屏看
     */
    public void setFullScreen(CheckBox checkBox) {
        // Checked switches to sensor landscape, unchecked goes back to fixed portrait.
        setRequestedOrientation(checkBox.isChecked()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 主播推到房间的商品
     */
    public void openProdListWindow() {
        // Empty until the anchor pushes goods into this room.
        if (mProdList == null || mProdList.isEmpty()) {
            ToastUtil.show(R.string.live_prod_empty);
            return;
        }
        LiveProdListDialogFragment fragment = new LiveProdListDialogFragment();
        Bundle bundle = new Bundle();
        // The cast relies on the parsed goods list being a Serializable implementation.
        bundle.putSerializable("prodList", (Serializable) mProdList);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveProdListDialogFragment");
    }

    /**
     * 礼物窗口: 每次打开都取最新的礼物和余额
     */
    public void openGiftWindow() {
        HttpUtil.getGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0 || info == null || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                GiftListBean bean = JSON.parseObject(info[0], GiftListBean.class);
                if (bean == null || bean.giftlist == null || bean.giftlist.isEmpty()) {
                    ToastUtil.show(R.string.live_gift_empty);
                    return;
                }
                // A reply can arrive after leaving the room or after an earlier tap already opened
                // a dialog; both are dropped.
                if (mInRoom && mGiftDialog == null) {
                    showGiftDialog(bean);
                }
            }
        });
    }

    private void showGiftDialog(GiftListBean bean) {
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_live_gift);
        Window window = dialog.getWindow();
        if (window != null) {
            DialogUitl.setFullWidthFromBottom(window);
        }
        // Kept as a field so the sendGift reply can update the balance while the dialog is open.
        mTvCoin = dialog.findViewById(R.id.tvCoin);
        mTvCoin.setText(String.format(WordUtil.getString(R.string.live_gift_coin), bean.coin));
        ViewPager viewPager = dialog.findViewById(R.id.viewPager);
        mGiftPages = new ArrayList<>();
        List<View> pageViews = new ArrayList<>();
        List<GiftBean> gifts = bean.giftlist;
        // Each page gets a subList slice and the page index mGiftPages.size() before it is added,
        // so pages are numbered 0, 1, 2 and so on.
        for (int i = 0; i < gifts.size(); i += GIFT_PAGE_SIZE) {
            GiftListViewHolder page = new GiftListViewHolder(mContext, viewPager,
                    gifts.subList(i, Math.min(i + GIFT_PAGE_SIZE, gifts.size())), mGiftPages.size());
            mGiftPages.add(page);
            pageViews.add(page.getContentView());
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // Each new dialog starts with no gift chosen and a count of 1.
        mSelectedGift = null;
        mGiftCount = "1";
        final TextView tvCount = dialog.findViewById(R.id.tvCount);
        tvCount.setText(String.format(WordUtil.getString(R.string.live_gift_count), mGiftCount));
        RecyclerView countView = dialog.findViewById(R.id.countRecyclerView);
        countView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LiveGiftCountAdapter countAdapter = new LiveGiftCountAdapter(mContext);
        // A tapped count updates both the field sent with the gift and the label.
        countAdapter.setOnItemClickListener((count, position) -> {
            mGiftCount = count;
            tvCount.setText(String.format(WordUtil.getString(R.string.live_gift_count), count));
        });
        countView.setAdapter(countAdapter);
        dialog.findViewById(R.id.btn_send).setOnClickListener(v -> {
            if (canClick()) {
                sendGift();
            }
        });
        // Clearing these fields on dismiss lets late select events and gift replies see that no
        // dialog is open.
        dialog.setOnDismissListener(d -> {
            mGiftDialog = null;
            mGiftPages = null;
            mSelectedGift = null;
            mTvCoin = null;
        });
        mGiftDialog = dialog;
        dialog.show();
    }

    /**
     * GiftAdapter 选中礼物时发出, 其它页的选中清掉
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSelectEvent(GiftSelectEvent e) {
        // Events arriving with no dialog open are ignored.
        if (mGiftPages == null) {
            return;
        }
        mSelectedGift = e.getGift();
        // Clearing the selection on every other page keeps one gift selected across all pages.
        for (int i = 0; i < mGiftPages.size(); i++) {
            if (i != e.getPage()) {
                mGiftPages.get(i).clearSelect();
            }
        }
    }

    private void sendGift() {
        if (mSelectedGift == null) {
            ToastUtil.show(R.string.live_gift_choose);
            return;
        }
        // Gift and count are copied before the request, so a later change in the dialog does not
        // alter what is announced for this request.
        final GiftBean gift = mSelectedGift;
        final String count = mGiftCount;
        HttpUtil.sendGift(mLiveUid, mStream, gift.id, count, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The balance label is updated only if the dialog is still open; a dismissed
                // dialog has cleared mTvCoin.
                if (info != null && info.length > 0 && mTvCoin != null) {
                    String coin = JSON.parseObject(info[0]).getString("coin");
                    mTvCoin.setText(String.format(WordUtil.getString(R.string.live_gift_coin), coin));
                }
                UserBean u = AppConfig.getInstance().getUserBean();
                LivePresentBean present = new LivePresentBean();
                present.user_id = AppConfig.getInstance().getUid();
                present.user_nicename = u != null ? u.nickname : "";
                present.user_avatarThumb = u != null ? u.getAvatarThumb() : "";
                present.present = new LivePresentBean.Present();
                present.present.pid = gift.id;
                present.present.picon = gift.gifticon;
                present.present.pname = gift.present_name;
                // The count text comes from the count adapter or the initial "1" and is parsed
                // here for the room message.
                present.present.pnum = Integer.parseInt(count);
                // The gift is announced to the room and then shown on this screen too.
                sendChatMessage(MSG_SEND_GIFT, present);
                showGift(present);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The room is left before the default back handling closes the page.
        exitLiveRoom();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After leaving the room the player is not restarted.
        if (mInRoom) {
            mPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Does nothing when the room was already left; otherwise it releases the player and chat
        // room.
        exitLiveRoom();
        EventBus.getDefault().unregister(this);
        if (mCheckLivePresenter != null) {
            // Cancels the presenter's pending room check so its reply does not reach a destroyed
            // page.
            mCheckLivePresenter.cancel();
        }
        super.onDestroy();
    }
}
