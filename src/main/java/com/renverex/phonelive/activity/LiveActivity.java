/*
 * Holds the room logic shared by live screens: chat room messaging, tracking of open dialogs,
 * sharing, red packets, gifts, the rank and audience windows, the heart animation and the function
 * panel. Outgoing messages go through sendChatMessage, which sends nothing until enterChatRoom has
 * set the room id. Incoming messages arrive in onEvent, are matched to this anchor's uid, and
 * reach onChatMessage, which drops those whose user_id is the current user. mLiveUid, mStream,
 * mAnchorName, mAnchorThumb and mLiveViewHolder are read but never assigned in this class, and the
 * sharing, red packet, rank and clear-screen paths depend on them.
 */
package com.renverex.phonelive.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.LiveFunctionAdapter;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.bean.LiveChatBean2;
import com.renverex.phonelive.bean.LivePresentBean;
import com.renverex.phonelive.bean.LiveSendProdBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.dialog.LiveShareDialogFragment;
import com.renverex.phonelive.dialog.LiveUserListDialogFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobShareUtil;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.renverex.phonelive.views.AbsLiveViewHolder;
import com.renverex.phonelive.views.LiveRankViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 直播间基类 (主播 LiveAnchorActivity, 观众 LiveAudienceActivity).
 * 房间消息走 JMessage 聊天室的自定义消息, 信封是 LiveChatBean2 (type + data 的 json + 主播 uid);
 * 房间里打开的 AbsDialogFragment1 弹窗登记在这里, 离开房间时一起关掉.
 */
public abstract class LiveActivity extends AbsActivity {

    //聊天室消息类型
    protected static final String MSG_VIEWER_COME_IN = "viewerComeIn";
    protected static final String MSG_SEND_GOODS = "sendGoods";
    protected static final String MSG_LIGHT = "light";
    protected static final String MSG_SEND_GIFT = "sendGift";
    protected static final String MSG_SEND_RED = "sendRed";
    protected static final String MSG_LIVE_END = "liveEnd";

    //功能面板的 id, 见 LiveFunctionAdapter
    protected static final int FUNC_BEAUTY = 2001;
    protected static final int FUNC_CAMERA = 2002;
    protected static final int FUNC_FLASH = 2003;
    protected static final int FUNC_CLEAR = 2009;
    protected static final int FUNC_MANAGER = 2010;
    protected static final int FUNC_REPORT = 2011;

    /**
     * The anchor's uid is appended to this prefix to form both the copied link and the shared web
     * URL.
     */
    private static final String SHARE_URL = "https://share.example/public/sharepage/live?liveuid=";

    protected String mLiveUid;//主播uid
    protected String mStream;//直播流名
    protected String mAnchorName;//主播昵称, 分享用
    protected String mAnchorThumb;//直播封面, 分享用
    protected AbsLiveViewHolder mLiveViewHolder;//盖在画面上的操作层
    protected LiveSendProdBean mSendProd;//最近一次推到房间的商品
    private String mChatRoomId;
    private final List<DialogFragment> mDialogFragments = new ArrayList<>();
    private MobShareUtil mMobShareUtil;

    /**
     * AbsDialogFragment1 在 onActivityCreated 时登记
     */
    public void addDialogFragment(DialogFragment dialogFragment) {
        // Null and duplicate registrations are ignored, so each dialog is listed at most once.
        if (dialogFragment != null && !mDialogFragments.contains(dialogFragment)) {
            mDialogFragments.add(dialogFragment);
        }
    }

    /**
     * AbsDialogFragment1 在 onDestroy 时注销
     */
    public void removeDialogFragment(DialogFragment dialogFragment) {
        mDialogFragments.remove(dialogFragment);
    }

    /**
     * 关掉房间里打开着的弹窗 (离开或切换房间时)
     */
    protected void dismissDialogFragments() {
        // Iterates over a copy because dismissing a dialog can lead to removeDialogFragment
        // changing the list mid-loop. Clearing afterwards empties it even of dialogs that did not
        // unregister.
        for (DialogFragment fragment : new ArrayList<>(mDialogFragments)) {
            // dismissAllowingStateLoss lets this run even after the activity state has been saved.
            fragment.dismissAllowingStateLoss();
        }
        mDialogFragments.clear();
    }

    /**
     * 进入聊天室, 开始接收房间消息
     */
    protected void enterChatRoom(String chatRoomId) {
        mChatRoomId = chatRoomId;
        // Registering this activity routes every ChatRoomMessageEvent to onEvent, where messages
        // are matched by anchor uid, not by room id.
        JMessageClient.registerEventReceiver(this);
    }

    protected void exitChatRoom() {
        JMessageClient.unRegisterEventReceiver(this);
        // Clearing the id makes later sendChatMessage calls return without sending.
        mChatRoomId = null;
    }

    /**
     * 发一条房间消息, data 转成 json 放进信封. 没进聊天室时不发
     */
    protected void sendChatMessage(String type, Object data) {
        if (TextUtils.isEmpty(mChatRoomId)) {
            return;
        }
        // The id must be a decimal number; otherwise Long.parseLong throws NumberFormatException.
        Conversation conversation = JMessageClient.getChatRoomConversation(Long.parseLong(mChatRoomId));
        LiveChatBean2 bean = new LiveChatBean2();
        bean.setType(type);
        bean.setData(JSON.toJSONString(data));
        bean.setContent_text("[自定义消息]");
        // The anchor uid travels in every envelope so receivers can keep only this room's
        // messages.
        bean.setLiveUid(mLiveUid);
        MessageContent content = MessageContent.fromJson(JSON.toJSONString(bean), ContentType.custom);
        // A missing conversation or content drops the message silently.
        if (conversation == null || content == null) {
            return;
        }
        Message message = conversation.createSendMessage(content);
        JMessageClient.sendMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomMessageEvent event) {
        for (Message msg : event.getMessages()) {
            MessageContent content = msg.getContent();
            if (content == null) {
                continue;
            }
            LiveChatBean2 bean = JSON.parseObject(content.toJson(), LiveChatBean2.class);
            // 只收本房间 (同一主播) 的消息
            if (bean == null || bean.getType() == null || !TextUtils.equals(bean.getLiveUid(), mLiveUid)) {
                continue;
            }
            onChatMessage(bean.getType(), bean.getData());
        }
    }

    /**
     * 收到本房间的消息. 自己发的点亮、礼物、红包在发的时候已经显示过, 这里跳过
     */
    protected void onChatMessage(String type, String data) {
        // data must be a JSON object carrying user_id. The current user's own user_id ends
        // processing here, before the type is looked at.
        JSONObject obj = JSON.parseObject(data);
        if (obj == null || TextUtils.equals(obj.getString("user_id"), AppConfig.getInstance().getUid())) {
            return;
        }
        // Only light, gift and red packet messages are handled here. Other types pass through with
        // no action in this class.
        switch (type) {
            case MSG_LIGHT:
                showLight();
                break;
            case MSG_SEND_GIFT:
                // The whole object is mapped onto LivePresentBean, so user_nicename and present's
                // pnum and pname come from the same JSON.
                showGift(obj.toJavaObject(LivePresentBean.class));
                break;
            case MSG_SEND_RED:
                showRedPack(obj.getString("user_nicename"), obj.getString("coin"));
                break;
        }
    }

    /**
     * 点用户: 打开他的主页
     */
    public void showUserWindon(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            UserHomeActivity.forward(mContext, uid);
        }
    }

    /**
     * 分享直播间: 三方平台或复制链接
     */
    public void openShareWindow() {
        LiveShareDialogFragment fragment = new LiveShareDialogFragment();
        // The dialog reports the chosen type, and shareLive turns it into either a clipboard copy
        // or a MobShareUtil share.
        fragment.setActionListener(this::shareLive);
        fragment.show(getSupportFragmentManager(), "LiveShareDialogFragment");
    }

    private void shareLive(String type) {
        String url = SHARE_URL + mLiveUid;
        // "link" copies the URL and returns without building ShareData or the share utility.
        if ("link".equals(type)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("text", url));
                ToastUtil.show(R.string.copy_success);
            }
            return;
        }
        ShareData data = new ShareData();
        // The share title fills the anchor's name into the live_share_title format.
        data.setTitle(String.format(WordUtil.getString(R.string.live_share_title), mAnchorName));
        data.setDes(WordUtil.getString(R.string.live_share_des));
        data.setImgUrl(mAnchorThumb);
        data.setThumb(mAnchorThumb);
        data.setId(mLiveUid);
        data.setWebUrl(url);
        if (mMobShareUtil == null) {
            // Created on the first share and reused afterwards.
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.execute(type, data, new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(R.string.live_share_success);
            }

            @Override
            public void onError() {
                ToastUtil.show(R.string.live_share_error);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        }, getSupportFragmentManager());
    }

    /**
     * 发红包: 输入赛豆数, 扣款成功后通知房间里的人
     */
    public void openRedPackSendWindow() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_red_pack),
                WordUtil.getString(R.string.live_red_pack_hint), InputType.TYPE_CLASS_NUMBER, 6, (dialog, content) -> {
                    // The amount must parse as a whole number above zero. Input such as "0" or
                    // non-digits shows the hint again and keeps the dialog open.
                    if (!StringUtil.isInt(content) || Integer.parseInt(content) <= 0) {
                        ToastUtil.show(R.string.live_red_pack_hint);
                        return;
                    }
                    HttpUtil.sendRedPack(mLiveUid, mStream, content, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data data) {
                            // On a failure code the dialog stays open so the amount can be
                            // changed.
                            if (code != 0) {
                                ToastUtil.show(msg);
                                return;
                            }
                            dialog.dismiss();
                            UserBean u = AppConfig.getInstance().getUserBean();
                            // The payload carries the sender's uid, so a receiver whose uid
                            // matches skips it in onChatMessage; the toast below shows it locally
                            // instead.
                            JSONObject obj = new JSONObject();
                            obj.put("user_id", AppConfig.getInstance().getUid());
                            // Uses nickname only; without a cached user bean the name is empty.
                            obj.put("user_nicename", u != null ? u.nickname : "");
                            obj.put("coin", content);
                            sendChatMessage(MSG_SEND_RED, obj);
                            showRedPack(obj.getString("user_nicename"), content);
                        }
                    });
                });
    }

    private void showRedPack(String name, String coin) {
        ToastUtil.show(String.format(WordUtil.getString(R.string.live_red_pack_sent), name, coin));
    }

    /**
     * 有人送礼物
     */
    protected void showGift(LivePresentBean bean) {
        if (bean == null || bean.present == null) {
            return;
        }
        // Sender name, count and gift name are passed to the live_gift_sent format in that order.
        ToastUtil.show(String.format(WordUtil.getString(R.string.live_gift_sent),
                bean.user_nicename, bean.present.pnum, bean.present.pname));
    }

    /**
     * 把商品列表推到房间 (打开商品列表, 推荐、下架、上架后)
     */
    public void sendRecProdMessage(List<LiveAddProdBean> prodList) {
        LiveSendProdBean bean = new LiveSendProdBean();
        bean.setGoodsList(prodList);
        // Shut-up time and user level are sent as 0 with every product push.
        bean.setShutupTime(0);
        bean.setUser_level(0);
        // Stored as the latest push before sending, even when sending is skipped because no room
        // was entered.
        mSendProd = bean;
        sendChatMessage(MSG_SEND_GOODS, bean);
    }

    /**
     * 在线观众列表
     */
    public void openUserListWindow() {
        LiveUserListDialogFragment fragment = new LiveUserListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveUserListDialogFragment");
    }

    /**
     * 贡献榜: 日榜、周榜、月榜 (LiveRankViewHolder 的 type 为 day / week / mouth), 切到哪一榜才建它
     */
    public void openRankWindow() {
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_live_rank);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        final ViewGroup container = dialog.findViewById(R.id.rankContainer);
        final String[] types = {"day", "week", "mouth"};
        final int[] ids = {R.id.rbDay, R.id.rbWeek, R.id.rbMonth};
        final View[] pages = new View[ids.length];
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        group.setOnCheckedChangeListener((g, checkedId) -> {
            for (int i = 0; i < ids.length; i++) {
                // Each tab's page is built the first time it is selected and afterwards only shown
                // or hidden. Example: selecting week hides the day page, builds and shows week,
                // and leaves month unbuilt.
                if (ids[i] == checkedId && pages[i] == null) {
                    LiveRankViewHolder vh = new LiveRankViewHolder(mContext, container, mLiveUid, types[i]);
                    vh.addToParent();
                    pages[i] = vh.getContentView();
                }
                if (pages[i] != null) {
                    pages[i].setVisibility(ids[i] == checkedId ? View.VISIBLE : View.GONE);
                }
            }
        });
        // The listener is attached before this call, so checking the day tab goes through it and
        // builds the first page.
        group.check(R.id.rbDay);
        dialog.show();
    }

    /**
     * 点亮: 一颗心从右下角飘上去
     */
    protected void showLight() {
        final FrameLayout root = findViewById(android.R.id.content);
        final ImageView heart = new ImageView(mContext);
        heart.setImageResource(R.mipmap.icon_live_light);
        int size = DpUtil.dp2px(36);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, DpUtil.dp2px(40), DpUtil.dp2px(80));
        // A 36dp heart is placed 40dp from the right and 80dp from the bottom of the content root.
        root.addView(heart, params);
        AnimatorSet set = new AnimatorSet();
        // Over 1500 ms it rises 240dp while fading from fully opaque to transparent.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, -DpUtil.dp2px(240)),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(1500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps repeated lights from piling up invisible
                // views in the layout.
                root.removeView(heart);
            }
        });
        set.start();
    }

    /**
     * 底部功能面板, liveStatusEmpty 见 LiveFunctionAdapter: 0 观众, 1 主播
     */
    protected void showFunctionDialog(int liveStatusEmpty) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_live_function);
        Window window = dialog.getWindow();
        if (window != null) {
            DialogUitl.setFullWidthFromBottom(window);
        }
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        LiveFunctionAdapter adapter = new LiveFunctionAdapter(mContext, false, liveStatusEmpty);
        // The panel closes before the chosen id is handled.
        adapter.setOnItemClickListener((id, position) -> {
            dialog.dismiss();
            onFunctionClick(id);
        });
        recyclerView.setAdapter(adapter);
        dialog.show();
    }

    /**
     * 功能面板的点击, 子类处理自己的项后交给这里
     */
    protected void onFunctionClick(int id) {
        switch (id) {
            // Only clear screen and manager are handled here. Any other id, such as beauty,
            // camera, flash or report, does nothing in this class.
            case FUNC_CLEAR:
                clearScreen();
                break;
            case FUNC_MANAGER:
                startActivity(new Intent(mContext, LiveSettingActivity.class));
                break;
        }
    }

    /**
     * 清屏: 藏起操作层, 点一下画面再显示出来
     */
    private void clearScreen() {
        if (mLiveViewHolder == null) {
            return;
        }
        final View content = mLiveViewHolder.getContentView();
        // The restoring tap goes on the parent, since an invisible view does not receive touches.
        final View parent = (View) content.getParent();
        content.setVisibility(View.INVISIBLE);
        if (parent != null) {
            parent.setOnClickListener(v -> {
                content.setVisibility(View.VISIBLE);
                // The listener removes itself. setClickable(false) undoes the clickable state that
                // setOnClickListener turned on, so the parent stops consuming taps.
                parent.setOnClickListener(null);
                parent.setClickable(false);
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the chat room first unregisters the event receiver, so no room message reaches
        // this activity during teardown.
        exitChatRoom();
        HttpUtil.cancel("sendRedPack");
        super.onDestroy();
    }
}
