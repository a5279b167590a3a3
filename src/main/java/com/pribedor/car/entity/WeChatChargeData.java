/*
 * Holds the six values of a WeChat app payment request as public text fields, each null until set;
 * toString prints all six, the sign included.
 */
package com.pribedor.car.entity;

/**
 * 微信充值数据
 */

public class WeChatChargeData {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "WeChatChargeData{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
