/*
 * The callers in this package call one result method and then onFinish.
 */
package com.renverex.phonelive.mob;

/**
 * 分享、三方登录的回调，结果之后总会回调 onFinish
 */
public interface MobCallback {

    void onSuccess(Object data);

    void onError();

    void onCancel();

    void onFinish();
}
