/* Stand-in for MessageContent of the JMessage IM SDK (cn.jpush.im.android.api.content): a message body held as JSON. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class MessageContent {

    private final JSONObject mJson;

    private MessageContent(JSONObject json) {
        mJson = json;
    }

    /**
     * 从json创建消息内容（自定义消息的json即消息体），json不是对象时返回null
     */
    public static MessageContent fromJson(String json, ContentType contentType) {
        JSONObject obj;
        try {
            // Ignores contentType; the real SDK parses by it.
            obj = JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
        if (obj == null) {
            return null;
        }
        return new MessageContent(obj);
    }

    public String toJson() {
        return mJson.toJSONString();
    }
}
