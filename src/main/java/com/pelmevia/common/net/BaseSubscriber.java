/*
 * Unwraps each BaseResponse into onSuccess(result, count) and narrows every error to
 * ResponseThrowable before handing it to the subclass.
 */
package com.pelmevia.common.net;

import android.content.Context;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class BaseSubscriber<T> extends DisposableSubscriber<BaseResponse<T>> {
    private Context context;
    private boolean needCount = false;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    public BaseSubscriber(Context context, boolean needCount) {
        this.context = context;
        this.needCount = needCount;
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        onSuccess(response.getResult(), response.getCount());
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ExceptionHandle.ResponseThrowable) {
            onError((ExceptionHandle.ResponseThrowable) e);
        } else {
            // Errors not already converted get code UNKNOWN, and their message field stays null
            // because only handleException fills it.
            onError(new ExceptionHandle.ResponseThrowable(e, ExceptionHandle.ERROR.UNKNOWN));
        }
    }

    /**
     * Nothing to do on completion; each response has already gone to onSuccess.
     */
    @Override
    public void onComplete() {
    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(T response, int count);

    /**
     * 请求失败
     */
    public abstract void onError(ExceptionHandle.ResponseThrowable e);
}
