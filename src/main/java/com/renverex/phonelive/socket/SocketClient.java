package com.renverex.phonelive.socket;

/**
 * 直播间的长连接. 本应用的房间消息都走 JMessage 聊天室 (见 LiveActivity), 这里不建连接,
 * 只有 LiveAdminActivity 里一个未使用的字段用到这个类型
 */
public class SocketClient {
}
