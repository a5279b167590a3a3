package com.pribedor.car.dialog;

/**
 * 输入价格对话框回调:callCode 0为确定、-1为取消,type为报价方式,inputText为输入的数值;返回true时对话框关闭
 */
public interface IRespCallBack {
    boolean callback(int callCode, int type, String inputText);
}
