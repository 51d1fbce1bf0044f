/*
 * Opens the audience live room for a LiveBean. A user who is not logged in is sent to the login
 * page instead. Otherwise the server checks the anchor's room, and a valid reply passes the stream
 * name, pull address and chat room id, together with the list key and position, to
 * LiveAudienceActivity. cancel drops a pending check by its request tag.
 */
package com.renverex.phonelive.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.activity.LiveAudienceActivity;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * 进直播间: 要先登录; 向服务端检查房间 (还在直播时拿到流名、拉流地址、聊天室), 再打开观众直播间
 */
public class CheckLivePresenter {

    private Context mContext;

    public CheckLivePresenter(Context context) {
        mContext = context;
    }

    /**
     * @param key      房间所在列表在 LiveStorge 里的 key, 直播间里滑动切换房间用
     * @param position 房间在列表里的位置
     */
    public void watchLive(final LiveBean bean, final String key, final int position) {
        if (!LoginUtil.isLogin()) {
            LoginActivity.forward();
            return;
        }
        HttpUtil.checkLive(bean.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A non-zero code or an empty info is treated as failure, and only the server
                // message is shown. The room data is the JSON object in the first info entry.
                if (code != 0 || info == null || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                LiveAudienceActivity.forward(mContext, bean, obj.getString("stream"), obj.getString("pull"),
                        obj.getString("chatroom_id"), key, position);
            }
        });
    }

    public void cancel() {
        HttpUtil.cancel("checkLive");
    }
}
