/*
 * Eager singleton whose subscribe method connects a response Flowable to a subscriber with fixed
 * threading and error mapping.
 */
package com.pelmevia.common.net;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 在 io 线程发请求、主线程回调；错误先经 ExceptionHandle 转成 ResponseThrowable
 */
public class RestHelper {
    private static final RestHelper INSTANCE = new RestHelper();

    public static RestHelper getInstance() {
        return INSTANCE;
    }

    public <T> void subscribe(Flowable<BaseResponse<T>> flowable, BaseSubscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Publisher<BaseResponse<T>>>() {
                    @Override
                    public Publisher<BaseResponse<T>> apply(Throwable throwable) {
                        return Flowable.error(ExceptionHandle.handleException(throwable));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
