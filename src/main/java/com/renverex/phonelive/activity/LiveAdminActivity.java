/*
 * Signs an anchor account in by phone number, then lets the operator pick one of its product
 * groups and push that group's products into the account's live chat room. A successful login
 * stores uid, token and chat room id in fields that every later request and message reads, so
 * login has to come first. Editing the phone field clears uid and token again. Groups and products
 * arrive as JSON strings and are shown in dialog fragments, and the chosen list is sent to the
 * room as a custom "sendGoods" message. The activity also listens for chat room messages and, when
 * a viewer joins, sends the last list to that viewer three seconds later.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.bean.LiveChatBean;
import com.renverex.phonelive.bean.LiveChatBean2;
import com.renverex.phonelive.bean.LiveProdGroupBean;
import com.renverex.phonelive.bean.LiveSendProdBean;
import com.renverex.phonelive.dialog.LiveProdGroupListDialogFragment;
import com.renverex.phonelive.dialog.LiveProdListDialogFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.socket.SocketClient;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理商品的页面
 */
public class LiveAdminActivity extends AbsActivity {
    private EditText edit_phone;
    private Button btn_login, btn_admin_product, btn_up_product;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_admin;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        edit_phone = findViewById(R.id.edit_phone);
        btn_login = findViewById(R.id.btn_login);
        btn_admin_product = findViewById(R.id.btn_admin_product);
        btn_up_product = findViewById(R.id.btn_up_product);
        // Registers for JMessage events so that onEvent receives chat room messages; the matching
        // unregister call is in onDestroy.
        JMessageClient.registerEventReceiver(this);
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("使用前请认真阅读使用说明书！！！！！！！！！！！！！！")
                .setNegativeButton("好的！！！",
                        (dialog, which) -> {
                            dialog.dismiss();
                        })
                .show();

        // The phone number is exchanged for uid, token and chat room id through getToken. An
        // account without a chat room id stays signed in, but only for product management.
        btn_login.setOnClickListener(v -> {
            String phone = edit_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入电话号码");
                return;
            }
            HttpUtil.getToken(phone, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    if (code == 0) {
                        if (info != null && info.length > 0) {
                            // Only the first info entry is read; it is a JSON object string
                            // carrying uid, live_chatroom_id and token.
                            JSONObject obj = JSON.parseObject(info[0]);
                            mUid = obj.getString("uid");
                            mLiveChatroomId = obj.getString("live_chatroom_id");
                            mToken = obj.getString("token");
                            // a new sign-in chooses its group again
                            isChooseGrop = false;

                            // An empty room id means the account is not live, so the group list is
                            // not opened and only the product management button is useful.
                            if (!TextUtils.isEmpty(mLiveChatroomId)) {
                                openWindow(mUid, mToken);
                            } else {
                                ToastUtil.show("该账户暂未直播！只允许管理商品");
                            }
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        });

        // Opens the product management screen and passes the current uid and token as extras.
        btn_admin_product.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mUid) && TextUtils.isEmpty(mToken)) {
                ToastUtil.show("请重新输入电话号码并且获取TOKEN");
                return;
            }
            Intent intent = new Intent(LiveAdminActivity.this, LiveAddAdminProdActivity.class);
            intent.putExtra("uid", mUid);
            intent.putExtra("token", mToken);
            startActivity(intent);
        });

        // Reopens the group or product picker for an account that has already signed in and is
        // live.
        btn_up_product.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mLiveChatroomId) || TextUtils.isEmpty(mToken)) {
                ToastUtil.show("请重新输入电话号码并且获取TOKEN或者暂未直播！");
                return;
            }
            if (mLiveChatroomId == null) {
                ToastUtil.show("暂未直播！");
                return;
            }
            openWindow(mUid, mToken);
        });

        // Any edit to the phone number drops the stored uid and token, so the buttons ask for a
        // fresh login for the new number; the chat room id is left as it was.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(mToken)) {
                    mUid = "";
                    mToken = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads the account's product groups and hands them to openProdListWindow(List), which shows
     * the group picker or, once a group has been chosen, the product list.
     */
    final void openWindow(String uid, String token) {
        HttpUtil.getGoodsGroupAdmin(uid, token, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Arrays.toString joins the info entries as "[a, b]", so the object strings
                // {"id":1} and {"id":2} become the array [{"id":1}, {"id":2}] that parseArray
                // reads.
                List<LiveProdGroupBean> groupList = JSON.parseArray(Arrays.toString(info), LiveProdGroupBean.class);
                if (groupList != null && groupList.size() > 0) {  //大于 0
                    openProdListWindow(groupList);
                } else {
                    ToastUtil.show("未添加商品信息");
                }
            }
        });
    }

    /**
     * mGroupList holds the groups last shown and is reused when the operator changes group.
     * mCurrProdList stays null until a group with products has loaded. mCurrGroup is the group
     * last picked and goes to the product list dialog.
     */
    private List<LiveProdGroupBean> mGroupList;
    private List<LiveAddProdBean> mCurrProdList;
    private LiveProdGroupBean mCurrGroup;

    /**
     * Reopens the group picker with the stored groups, but only after a product list has been
     * loaded.
     */
    public void onChangeGroupItemClick() {
        if (mCurrProdList != null) {
            openProdGroupListWindow(mGroupList);
        }
    }

    /**
     * Once this flag is true, openProdListWindow(List) skips the group picker and goes straight to
     * the product list; login resets it to false.
     */
    private boolean isChooseGrop = false; //用于判断该商品分组是否已选择

    /**
     * Remembers the picked group and fetches its products. A non-empty list is stored, sent to the
     * room and shown, and only then is the group marked as chosen.
     */
    public void onProdItemClick(LiveProdGroupBean groupBean) {
        mCurrGroup = groupBean;
        HttpUtil.getGoodsAdmin(mUid, mToken, groupBean.live_goods_group_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                List<LiveAddProdBean> prodList = JSON.parseArray(Arrays.toString(info), LiveAddProdBean.class);
                if (prodList != null && prodList.size() > 0) {   // 大于0
                    mCurrProdList = prodList;
                    openProdListWindow();  //如果该分组存在商品，则打开商品列表
                    isChooseGrop = true;
                } else {
                    // For a group with no products, the operator is offered the add-product screen
                    // instead of a list.
                    DialogUitl.showSimpleDialog(mContext, "该分组未添加商品，是否要添加商品？", (dialog, s1) -> {
                        mContext.startActivity(new Intent(mContext, LiveAddProdActivity.class));
                    });
                }
            }
        });
    }

    /**
     * 商品列表
     *
     * @param groupList
     */
    public void openProdListWindow(List<LiveProdGroupBean> groupList) {  //商品列表
        // Before a group is chosen, the groups are stored and the picker is shown. After that, the
        // call reopens the current product list, which also sends that list to the room again.
        if (!isChooseGrop) {
            mGroupList = groupList;    //赋值分组数据，传给分组列表
            LiveProdGroupListDialogFragment fragment = new LiveProdGroupListDialogFragment();
            fragment.show(getSupportFragmentManager(), "LiveProdGroupListDialogFragment");
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupList", (Serializable) groupList);
            fragment.setArguments(bundle);
        } else {
            openProdListWindow();
        }
    }

    /**
     * Shows the group picker whatever the chosen flag says, and leaves mGroupList unchanged.
     */
    public void openProdGroupListWindow(List<LiveProdGroupBean> groupList) {  //商品分组列表
        LiveProdGroupListDialogFragment fragment = new LiveProdGroupListDialogFragment();
        fragment.show(getSupportFragmentManager(), "LiveProdGroupListDialogFragment");
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupList", (Serializable) groupList);
        fragment.setArguments(bundle);
    }

    public void openProdListWindow() {
        if (mCurrProdList != null) { // 先把当前商品列表发到直播间，再打开商品列表
            sendRecProdMessage(mCurrProdList);
            LiveProdListDialogFragment fragment = new LiveProdListDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("prodList", (Serializable) mCurrProdList);
            bundle.putSerializable("group", mCurrGroup);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "LiveProdListFragment");
        }
    }

    /**
     * All three are set by a successful login. mLiveChatroomId stays null until then, and it is
     * the id of the room that messages go to.
     */
    String mLiveChatroomId;  //直播房间号
    String mUid;
    String mToken;
    private SocketClient mSocketClient; //socket

    /**
     * 打开商品列表的时候要发送消息
     *
     * @param recommendGoodList
     */
    public void sendRecProdMessage(List<LiveAddProdBean> recommendGoodList) {
        // Only null is checked here; the id must parse as a long, or Long.parseLong throws
        // NumberFormatException.
        if (mLiveChatroomId == null) {
            ToastUtil.show("该号码未在直播");
            return;
        }
        Conversation conversation = JMessageClient.getChatRoomConversation(Long.parseLong(mLiveChatroomId));

        // The payload names no recipient, so it goes to the whole room; shutup time and user level
        // are sent as 0.
        LiveSendProdBean liveSendProdBean = new LiveSendProdBean();
        liveSendProdBean.setGoodsList(recommendGoodList);
        liveSendProdBean.setShutupTime(0);
        liveSendProdBean.setUser_level(0);
        // Kept so that onEvent can send the same goods to each viewer who joins later.
        mCurrSendProd = liveSendProdBean;
        // The goods JSON is nested as a string in the data field of a LiveChatBean2 envelope,
        // typed "sendGoods" and tagged with the anchor's uid. The envelope is then serialised
        // again as the custom content.
        LiveChatBean2 liveChatBean = new LiveChatBean2();
        liveChatBean.setData(JSONObject.toJSONString(liveSendProdBean));
        liveChatBean.setContent_text("[自定义消息]");
        liveChatBean.setType("sendGoods");
        liveChatBean.setLiveUid(mUid);
        MessageContent contentCustom = MessageContent.fromJson(JSONObject.toJSONString(liveChatBean),ContentType.custom);
        // When no conversation exists for the room id, nothing is sent, although mCurrSendProd has
        // already been updated.
        if (conversation == null) {
            return;
        }
        Message message = conversation.createSendMessage(contentCustom); //创建消息
        JMessageClient.sendMessage(message);
    }

    LiveSendProdBean mCurrSendProd;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomMessageEvent event) {
        runOnUiThread(() -> {
            // Each message content is parsed twice: once into LiveChatBean2 for its type and
            // liveUid, then its data string as a JSON object for the fields of that type.
            List<Message> messages = event.getMessages();
            for (Message msg : messages) {

                MessageContent messageContent = msg.getContent();
                com.alibaba.fastjson.JSONObject newJson = JSON.parseObject(messageContent.toJson());
                L.e("###########@@@msg",messageContent.toJson());
                LiveChatBean2 liveChatBean = JSON.toJavaObject(newJson,LiveChatBean2.class);
                if(liveChatBean == null){
                    continue;
                }
                if(!TextUtils.isEmpty(liveChatBean.getLiveUid()) && !liveChatBean.getLiveUid().equals(mUid)){
                    return;
                }
                com.alibaba.fastjson.JSONObject data =  JSON.parseObject(newJson.getString("data"));

                // Only "viewerComeIn" is handled; messages of any other type are ignored.
                switch (liveChatBean.getType()){
                    case "viewerComeIn":
                        // The join data is read as a LiveChatBean and marked as type 3.
                        LiveChatBean userBean = JSON.toJavaObject(data, LiveChatBean.class);
                        userBean.setType(3);
                        // Nothing is sent before the first room-wide send has happened, or for a
                        // viewer without a user id.
                        if(mCurrSendProd != null  && userBean.getUser_id() != null ){
                            // each viewer gets a copy of his own, so a later viewer doesn't change the recipient
                            LiveSendProdBean sendProd = new LiveSendProdBean();
                            sendProd.setGoodsList(mCurrSendProd.getGoodsList());
                            sendProd.setGoodsSendTo(userBean.getUser_id());// 设置接收人后把商品再发送一遍
                            // The Handler is created inside runOnUiThread, so the send is posted
                            // to the main looper after 3000 ms.
                            new Handler().postDelayed(new Runnable() {//延迟3秒发送
                                @Override
                                public void run() {
                                    sendRecProdMessageToUser(sendProd); //发送推荐商品
                                }
                            },3000);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Replaces the current list, so the next openProdListWindow call sends and shows this list.
     */
    public void setRecommendProdList(List<LiveAddProdBean> prodList) {  // 商品列表
        this.mCurrProdList = prodList;
    }

    /**
     * Builds the same "sendGoods" envelope as sendRecProdMessage, but this payload carries
     * goodsSendTo and mCurrSendProd is left unchanged.
     */
    public void sendRecProdMessageToUser(LiveSendProdBean sendProdBean) {  //给某个用户推送商品消息
        Conversation conversation = JMessageClient.getChatRoomConversation(Long.parseLong(mLiveChatroomId));

        LiveChatBean2 liveChatBean = new LiveChatBean2();
        liveChatBean.setData(JSONObject.toJSONString(sendProdBean));
        liveChatBean.setContent_text("[自定义消息]");
        liveChatBean.setType("sendGoods");
        liveChatBean.setLiveUid(mUid);
        MessageContent contentCustom = MessageContent.fromJson(JSONObject.toJSONString(liveChatBean),ContentType.custom);
        if (conversation == null) {
            return;
        }
        Message message = conversation.createSendMessage(contentCustom); //创建消息
        JMessageClient.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Stops JMessage from delivering events to this activity once it is destroyed, pairing
        // with the registration in main.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }
}
