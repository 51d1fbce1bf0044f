/* Stand-in for OperationCallback of MobSDK (com.mob): outcome of a MobSDK operation. */
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable throwable);
}
