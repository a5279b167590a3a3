/*
 * A Subscriber base with no Context: completion does nothing, errors are only logged, and
 * subclasses supply onNext.
 */
package com.pribedor.car.http;

import com.pribedor.car.utils.LogUtils;

import rx.Subscriber;

/**
 * 不需要 Context 的接口回调: 请求失败时只记日志
 */
public abstract class CarSubscriber1<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i("请求失败: " + e);
    }
}
