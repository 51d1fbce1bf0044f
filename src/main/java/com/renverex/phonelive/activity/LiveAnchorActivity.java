/*
 * Runs the anchor side of a live room. main builds the push view and the anchor overlay, then
 * startLive asks the server for a stream name, chat room and push address, and pushing starts only
 * after that reply. mLiving and mEnding together decide how the room is closed: endLive tells
 * viewers, releases the pusher and stops the stream on the server before finishing, while
 * onDestroy covers a page that goes away without endLive having run. Products are pushed in two
 * steps, group list and then goods list, and onChatMessage re-sends the inherited mSendProd to
 * each viewer who enters.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.bean.LiveChatBean;
import com.renverex.phonelive.bean.LiveProdGroupBean;
import com.renverex.phonelive.bean.LiveSendProdBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.dialog.LiveProdGroupListDialogFragment;
import com.renverex.phonelive.dialog.LiveProdListDialogFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LivePushListener;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.renverex.phonelive.views.LiveAnchorViewHolder;
import com.renverex.phonelive.views.LiveLinkMicPushViewHolder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 主播的直播间: 开播拿到推流地址后推流, 关播; 给房间推商品, 新进来的观众单独再推一次
 */
public class LiveAnchorActivity extends LiveActivity implements LivePushListener {

    private LiveLinkMicPushViewHolder mPushViewHolder;
    private LiveAnchorViewHolder mLiveAnchorViewHolder;
    private TextView mTip;
    /**
     * Set only after the startLive reply is parsed; endLive uses it to choose between cancelling
     * the pending request and stopping the stream on the server.
     */
    private boolean mLiving;//服务端已开播
    /**
     * Set on the first endLive call, so repeated close taps or a push failure during closing send
     * no second end message or stopLive; onDestroy skips its own close when it is set.
     */
    private boolean mEnding;//正在关播
    /**
     * Kept from the last openProdListWindow call so onChangeGroupItemClick can reopen the same
     * groups without asking the server again.
     */
    private List<LiveProdGroupBean> mGroupList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_anchor;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected void main() {
        mTip = findViewById(R.id.tvTip);
        mPushViewHolder = new LiveLinkMicPushViewHolder(mContext, (ViewGroup) findViewById(R.id.pushContainer));
        mPushViewHolder.addToParent();
        mPushViewHolder.setLivePushListener(this);
        mLiveAnchorViewHolder = new LiveAnchorViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        mLiveAnchorViewHolder.addToParent();
        // The anchor overlay is handed to the base class as mLiveViewHolder, so shared room code
        // draws into it.
        mLiveViewHolder = mLiveAnchorViewHolder;
        // The anchor's own uid is the room uid; onChatMessage compares entering viewers with it so
        // the anchor's own entry gets no goods.
        mLiveUid = AppConfig.getInstance().getUid();
        UserBean u = AppConfig.getInstance().getUserBean();
        if (u != null) {
            mAnchorName = u.nickname;
            mAnchorThumb = u.avatar;
        }
        // Called last so mPushViewHolder already exists when the server reply calls startPush.
        startLive();
    }

    private void startLive() {
        HttpUtil.startLive(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A non-zero code or an empty info array gives no stream to push, so the page
                // shows the server message and closes.
                if (code != 0 || info == null || info.length == 0) {
                    ToastUtil.show(msg);
                    finish();
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                mStream = obj.getString("stream");
                // Set before pushing begins, so a push failure after this point takes the full
                // stopLive path in endLive.
                mLiving = true;
                enterChatRoom(obj.getString("chatroom_id"));
                mPushViewHolder.startPush(obj.getString("push"));
            }

            @Override
            public void onError() {
                finish();
            }
        });
    }

    @Override
    public void onPreviewStart() {
        // Shown from preview until onPushStart hides the tip.
        mTip.setText(R.string.live_push_connecting);
    }

    @Override
    public void onPushStart() {
        mTip.setVisibility(View.GONE);
    }

    @Override
    public void onPushFailed() {
        // A push failure closes the room at once, without the confirmation that closeLive shows.
        endLive();
    }

    /**
     * 关闭按钮: 确认后关播
     */
    public void closeLive() {
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.live_close_confirm), (dialog, content) -> endLive());
    }

    /**
     * 关播: 通知房间里的观众, 停止推流, 告诉服务端, 然后离开
     */
    private void endLive() {
        if (mEnding) {
            return;
        }
        mEnding = true;
        // The pusher is released on both paths below, before any server call.
        mPushViewHolder.release();
        // Before the server reply there is no stream to stop, so only the pending request tagged
        // startLive is cancelled.
        if (!mLiving) {
            HttpUtil.cancel("startLive");
            finish();
            return;
        }
        // Viewers are told first; the audience page leaves and closes when it gets MSG_LIVE_END.
        sendChatMessage(MSG_LIVE_END, new JSONObject());
        HttpUtil.stopLive(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0) {
                    ToastUtil.show(msg);
                }
            }

            // finish sits in onFinish rather than onSuccess, so a non-zero code still ends with
            // the page closing after the toast.
            @Override
            public void onFinish() {
                super.onFinish();
                mLiving = false;
                finish();
            }
        });
    }

    public void showFunctionDialog() {
        // The anchor passes 1 where the audience page passes 0 to the shared function dialog.
        showFunctionDialog(1);
    }

    @Override
    protected void onFunctionClick(int id) {
        switch (id) {
            case FUNC_BEAUTY:
            case FUNC_CAMERA:
            case FUNC_FLASH:
                // 推流的 LiveLinkMicPushViewHolder 不提供美颜、翻转、闪光灯
                ToastUtil.show(R.string.live_func_unsupported);
                break;
            default:
                super.onFunctionClick(id);
                break;
        }
    }

    /**
     * 连麦PK: 推流不支持合流, pk 按钮不显示
     */
    public void applyLinkMicPk() {
        ToastUtil.show(R.string.live_func_unsupported);
    }

    /**
     * 商品分组列表, 选一个分组后打开它的商品
     */
    public void openProdListWindow(List<LiveProdGroupBean> groupList) {
        mGroupList = groupList;
        LiveProdGroupListDialogFragment fragment = new LiveProdGroupListDialogFragment();
        Bundle bundle = new Bundle();
        // The cast relies on the list passed in being a Serializable implementation.
        bundle.putSerializable("groupList", (Serializable) groupList);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveProdGroupListDialogFragment");
    }

    /**
     * 分组列表里选了分组: 先把这组商品推到房间, 再打开商品列表
     */
    public void onProdItemClick(final LiveProdGroupBean group) {
        HttpUtil.getGoods(group.live_goods_group_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // info holds one JSON object text per item; Arrays.toString wraps them in brackets
                // joined by ", ", so {"a":1} and {"a":2} become the JSON array [{"a":1}, {"a":2}].
                List<LiveAddProdBean> prodList = JSON.parseArray(Arrays.toString(info), LiveAddProdBean.class);
                if (prodList == null || prodList.isEmpty()) {
                    // An empty group offers to open LiveAddProdActivity instead of showing an
                    // empty list.
                    DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.live_prod_group_empty), (dialog, content) ->
                            startActivity(new Intent(mContext, LiveAddProdActivity.class)));
                    return;
                }
                // Goods are pushed to the room before the list opens, so choosing a group also
                // recommends it to viewers.
                sendRecProdMessage(prodList);
                LiveProdListDialogFragment fragment = new LiveProdListDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("prodList", (Serializable) prodList);
                bundle.putSerializable("group", group);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "LiveProdListDialogFragment");
            }
        });
    }

    /**
     * 商品列表里点了切换分组
     */
    public void onChangeGroupItemClick() {
        // Null until the group list has been opened once; then the tap does nothing.
        if (mGroupList != null) {
            openProdListWindow(mGroupList);
        }
    }

    @Override
    protected void onChatMessage(String type, String data) {
        if (MSG_VIEWER_COME_IN.equals(type)) {
            // 新进来的观众看不到之前推的商品, 单独给他再推一次
            LiveChatBean viewer = JSON.parseObject(data, LiveChatBean.class);
            // Skips when nothing has been pushed yet, when the message does not parse or has no
            // user id, and when the entry is the anchor's own.
            if (mSendProd != null && viewer != null && !TextUtils.isEmpty(viewer.getUser_id())
                    && !viewer.getUser_id().equals(mLiveUid)) {
                LiveSendProdBean bean = new LiveSendProdBean();
                bean.setGoodsList(mSendProd.getGoodsList());
                // Addressing the copy to one user lets other viewers' pages ignore it.
                bean.setGoodsSendTo(viewer.getUser_id());
                sendChatMessage(MSG_SEND_GOODS, bean);
            }
        } else {
            super.onChatMessage(type, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the close button instead of leaving directly.
        closeLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPushViewHolder.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPushViewHolder.resume();
    }

    @Override
    protected void onDestroy() {
        // Requests still pending would otherwise reply to a destroyed page.
        HttpUtil.cancel("startLive");
        HttpUtil.cancel("getGoods");
        mPushViewHolder.release();
        // The page is being destroyed while still live and endLive never ran, so viewers and the
        // server are told here.
        if (mLiving && !mEnding) {
            // 页面被系统关掉时也要关播
            sendChatMessage(MSG_LIVE_END, new JSONObject());
            // The callback is empty because the page is going away and the result has nowhere to
            // go.
            HttpUtil.stopLive(mStream, new HttpCallback() {
            });
        }
        super.onDestroy();
    }
}
