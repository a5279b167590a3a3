package com.pribedor.car.dialog;

/**
 * 对话框按钮回调:code为按钮代码,args为附带的结果;返回true时对话框关闭
 */
public interface DigRespCallBack {
    boolean callback(int code, Object... args);
}
