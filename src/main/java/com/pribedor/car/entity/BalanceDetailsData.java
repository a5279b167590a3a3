/*
 * Holds one billing record as thirteen public strings, price and time included, with no parsing or
 * checks; toString is its only method.
 */
package com.pribedor.car.entity;

/**
 * 收支明细实体类
 */
public class BalanceDetailsData {
    public String bill_id;//id
    public String bill_name;//名称信息
    public String bill_pt;
    public String bill_ptid;
    public String bill_uid;
    public String bill_price;//价格
    public String bill_price_type;
    public String bill_type;//订单类型
    public String bill_ex_status;//交易状态
    public String bill_ex_time;
    public String bill_refuse;
    public String bill_status;
    public String bill_time;//时间

    @Override
    public String toString() {
        // Only bill_name, bill_ptid, bill_price, bill_type and bill_time are wrapped in quotes.
        // The other eight are appended bare, so an empty bare field prints as nothing after its
        // '=', and a null one prints as null.
        return "BalanceDetailsData{" +
                "bill_id=" + bill_id +
                ", bill_name='" + bill_name + '\'' +
                ", bill_pt=" + bill_pt +
                ", bill_ptid='" + bill_ptid + '\'' +
                ", bill_uid=" + bill_uid +
                ", bill_price='" + bill_price + '\'' +
                ", bill_price_type=" + bill_price_type +
                ", bill_type='" + bill_type + '\'' +
                ", bill_ex_status=" + bill_ex_status +
                ", bill_ex_time=" + bill_ex_time +
                ", bill_refuse=" + bill_refuse +
                ", bill_status=" + bill_status +
                ", bill_time='" + bill_time + '\'' +
                '}';
    }
}
