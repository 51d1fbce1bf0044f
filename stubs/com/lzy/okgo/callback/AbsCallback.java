/* Stand-in for OkGo's com.lzy.okgo.callback.AbsCallback: a request's callbacks, all on the main thread but
   convertResponse, which runs on okhttp's thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /**
     * OkGo's onStart receives the request; this one takes no argument.
     */
    public void onStart() {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
