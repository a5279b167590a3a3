package com.pribedor.car.entity;

import java.io.Serializable;

/**
 * 找车任务（报价详情）
 */

public class PublishFindData implements Serializable {

    /**
     * Unlike PublishData, only carfrom has a default ("1"). Every other field starts null, and
     * there is no toString override.
     */
    public String carcolorside;//外观颜色
    public String userid;//车主id
    public String reciveaddressid;//收货地点
    public String sale_area;//销售区域
    public String bzcontent;//直接商务报价
    public String sku;
    public String carendid;//车款id
    public String brandone;//品牌一
    public String brandtwo;//品牌二
    public String brandthree;//品牌三
    public String prcontent;//价格详情
    public String keeptime;//保养情况
    public String carfrom = "1";//车辆来源（1、sss 3、销售经理导入）

    public String carcolorin;//内饰颜色
}
