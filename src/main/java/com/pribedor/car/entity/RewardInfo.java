/*
 * Three public text fields, each null until set, with no methods beyond Object's.
 */
package com.pribedor.car.entity;

/**
 * 获得的奖励信息
 */

public class RewardInfo {
    public String reward_code;
    public String reward_price;
    public String reward_info;
}
