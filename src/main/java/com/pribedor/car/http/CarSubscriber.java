package com.pribedor.car.http;

import android.content.Context;

import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import rx.Subscriber;

/**
 * 接口回调: 回答 (不论 code 是不是 "200") 都交给 onNext, 由调用方看 code 和 msg;
 * 请求失败 (网络、服务器出错) 时提示 "网络异常"
 */
public abstract class CarSubscriber<T> extends Subscriber<T> {
    protected Context context;

    public CarSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i("请求失败: " + e);
        ToastUtils.shouToast(context, "网络异常");
    }
}
