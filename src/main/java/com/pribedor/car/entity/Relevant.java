package com.pribedor.car.entity;

/**
 * 我和我相关详情
 */
/**
 * [
 "id": "74", //	int		报价单ID
 "explain": "历史报价", //	string		历史报价取值： 历史报价（我抢的自动引擎单）；下单申请（我申请的下单买单），我下单的（下单信息同已匹配）；
 "stat": "申请下单", // 找车任务状态-报价单状态(仅在历史报价中传递，其他情况不返回)	string		申请下单取值： 申请下单（associate_order=0 or null 申请未支付）、下单失败（associate_order=2 下单失败）、支付失败（associate_order=3 支付失败）、支付成功（associate_order=4 已支付）
 "associate_order": 1 //	int		申请下单状态：0 or null （未申请 or 已拒绝）、1 申请excel单未支付、2 下单失败、3 支付失败、4 支付成功
 +"offerprice"，//报价被利润差值
 +"offer_remarks"，//报价备注
 ]
 */
public class Relevant {
    /**
     * The whole payload sits in this one String; the keys listed above are not split out into
     * separate members.
     */
    public String string;

    @Override
    public String toString() {
        return "Relevant{" +
                "string='" + string + '\'' +
                '}';
    }
}
