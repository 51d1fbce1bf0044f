/*
 * ChatMsg objects reach ChatAdapter's list from two paths: send, which appends its own message at
 * once, and onEvent, which unwraps incoming custom messages. mUid and mToUid are set in main and
 * shared by sending, the room id derivation, the incoming filter and the left or right layout
 * choice. The event receiver is registered only after the views and adapter exist. It is
 * unregistered in onDestroy, together with cancelling follow requests under mTag.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.LiveChatBean2;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.ToastUtil;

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
 * 和一个用户私聊: 消息列表 + 输入框 + 发送.
 * 消息是 JMessage 的自定义消息 (LiveChatBean2, type "privateChat", data 为 ChatMsg 的 json),
 * 发到两人 uid 算出的会话里; 收到的消息只留对方发给自己的. 消息只在本页面里, 不保存.
 * 还没关注对方时标题栏右边显示 "关注"
 */
public class ChatRoomActivity extends AbsActivity implements View.OnClickListener {

    private static final String TYPE_PRIVATE_CHAT = "privateChat";

    private UserBean mToUser;
    private String mToUid;
    private String mUid;
    private boolean mIsAttention;
    private RecyclerView mRecyclerView;
    private EditText mEtContent;
    private TextView mBtnFollow;
    private ChatAdapter mAdapter;

    public static void forward(Context context, UserBean toUser, boolean isAttention) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userBean", (Parcelable) toUser);
        intent.putExtra("isAttention", isAttention);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        // ADJUST_RESIZE shrinks the window for the soft keyboard, keeping the input bar above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mToUser = getIntent().getParcelableExtra("userBean");
        mIsAttention = getIntent().getBooleanExtra("isAttention", false);
        // Without a user there is no one to chat with, so the screen closes before any view or
        // receiver is set up.
        if (mToUser == null) {
            finish();
            return;
        }
        mToUid = mToUser.getId();
        mUid = AppConfig.getInstance().getUid();
        String name = mToUser.getUserNiceName();
        // The name falls back from getUserNiceName to nick_name, then to nickname.
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(mToUser.nick_name) ? mToUser.nickname : mToUser.nick_name;
        }
        setTitle(name);

        mBtnFollow = findViewById(R.id.titleView_right);
        mBtnFollow.setText("关注");
        // Hidden when the caller reports the user is already followed.
        mBtnFollow.setVisibility(mIsAttention ? View.GONE : View.VISIBLE);
        mBtnFollow.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short conversation at the bottom, next to the input box.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChatAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        mEtContent = findViewById(R.id.etContent);
        findViewById(R.id.btnSend).setOnClickListener(this);

        // Registered last, so onEvent never runs before mAdapter and mUid are set. onEvent also
        // returns early on a null adapter.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSend) {
            send();
        } else if (id == R.id.titleView_right) {
            // Only the follow tap is gated by canClick; sending is not.
            if (canClick()) {
                follow();
            }
        }
    }

    private void follow() {
        // 1002 is the follow source reported for this screen. The button hides when the result is
        // 1 and shows otherwise; a null result leaves it as it was.
        HttpUtil.setAttention(mTag, 1002, mToUid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                if (isAttention != null) {
                    mIsAttention = isAttention == 1;
                    mBtnFollow.setVisibility(mIsAttention ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void send() {
        String text = mEtContent.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(R.string.chat_content_empty);
            return;
        }
        ChatMsg msg = new ChatMsg();
        msg.fromUid = mUid;
        msg.toUid = mToUid;
        msg.text = text;
        msg.time = System.currentTimeMillis();
        UserBean me = AppConfig.getInstance().getUserBean();
        if (me != null) {
            msg.fromName = TextUtils.isEmpty(me.nick_name) ? me.nickname : me.nick_name;
            // The avatar prefers the thumbnail and falls back to avatar. Without a cached user
            // bean, the name and avatar stay null.
            msg.fromAvatar = TextUtils.isEmpty(me.getAvatarThumb()) ? me.avatar : me.getAvatarThumb();
        }

        LiveChatBean2 envelope = new LiveChatBean2();
        envelope.setType(TYPE_PRIVATE_CHAT);
        envelope.setData(JSON.toJSONString(msg));
        envelope.setContent_text(text);
        MessageContent content = MessageContent.fromJson(JSON.toJSONString(envelope), ContentType.custom);
        // If the envelope cannot become custom content, nothing is sent or shown and the typed
        // text stays in the box.
        if (content == null) {
            return;
        }
        Conversation conversation = JMessageClient.getChatRoomConversation(getRoomId());
        Message message = conversation.createSendMessage(content);
        JMessageClient.sendMessage(message);

        // 自己发的直接进列表, 回来的同一条在 onEvent 里跳过
        addMessage(msg);
        mEtContent.setText("");
    }

    /**
     * 两人的会话号: 两个 uid 排好序拼起来算出, 双方算出的一样
     */
    private long getRoomId() {
        String a = mUid == null ? "" : mUid;
        String b = mToUid == null ? "" : mToUid;
        String key = a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
        // Example: uids "7" and "12" compare as strings, and "12" sorts first because '1' < '7',
        // so both sides build "12_7". Masking with 0xffffffffL turns the int hash into a
        // non-negative long between 0 and 4294967295. A null uid is treated as the empty string.
        return key.hashCode() & 0xffffffffL;
    }

    private void addMessage(ChatMsg msg) {
        mAdapter.add(msg);
        // Scrolls to the new last row so the latest message is in view.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomMessageEvent event) {
        if (event.getMessages() == null || mAdapter == null) {
            return;
        }
        for (Message message : event.getMessages()) {
            if (message == null || message.getContent() == null) {
                continue;
            }
            LiveChatBean2 envelope;
            ChatMsg msg;
            try {
                envelope = JSON.parseObject(message.getContent().toJson(), LiveChatBean2.class);
                // Messages of other types or with empty data are skipped. Any parse failure is
                // caught per message, so one bad message does not stop the rest.
                if (envelope == null || !TYPE_PRIVATE_CHAT.equals(envelope.getType()) || TextUtils.isEmpty(envelope.getData())) {
                    continue;
                }
                msg = JSON.parseObject(envelope.getData(), ChatMsg.class);
            } catch (Exception e) {
                continue;
            }
            // 只要对方发给自己的; 自己发的已经在列表里了
            if (msg != null && TextUtils.equals(msg.fromUid, mToUid) && TextUtils.equals(msg.toUid, mUid)) {
                addMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        HttpUtil.cancel(mTag);
        super.onDestroy();
    }

    /**
     * 一条私信, 放在 LiveChatBean2 的 data 里
     */
    public static class ChatMsg {
        public String fromUid;
        public String toUid;
        public String fromName;
        public String fromAvatar;
        public String text;
        public long time;
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Vh> {

        private static final int TYPE_LEFT = 0;
        private static final int TYPE_RIGHT = 1;

        private List<ChatMsg> mList = new ArrayList<>();
        private LayoutInflater mInflater;

        ChatAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        void add(ChatMsg msg) {
            mList.add(msg);
            notifyItemInserted(mList.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Own messages use the right-hand layout; all others use the left.
            return TextUtils.equals(mList.get(position).fromUid, mUid) ? TYPE_RIGHT : TYPE_LEFT;
        }

        @Override
        public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_RIGHT ? R.layout.item_chat_right : R.layout.item_chat_left;
            return new Vh(mInflater.inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Vh vh, int position) {
            ChatMsg msg = mList.get(position);
            vh.tvContent.setText(msg.text);
            if (getItemViewType(position) == TYPE_RIGHT) {
                ImgLoader.displayAvatar(msg.fromAvatar, vh.ivAvatar);
            } else {
                // Left rows always show the other user's avatar, thumbnail first, since only that
                // user's messages are added besides one's own.
                String avatar = TextUtils.isEmpty(mToUser.getAvatarThumb()) ? mToUser.avatar : mToUser.getAvatarThumb();
                ImgLoader.displayAvatar(avatar, vh.ivAvatar);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Vh extends RecyclerView.ViewHolder {

            ImageView ivAvatar;
            TextView tvContent;

            Vh(View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.ivAvatar);
                tvContent = itemView.findViewById(R.id.tvContent);
            }
        }
    }
}
