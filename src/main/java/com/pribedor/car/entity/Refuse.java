package com.pribedor.car.entity;

/**
 * 拒绝原因
 */

public class Refuse {
    public String refuse_id;//1	int(2)	拒绝原因ID
    public String refuse_desc;//拒绝原因描述
    public String refuse_add_u_id;//拒绝原因人
    /**
     * A numeric code carried as a String, so compare with "1" through "8" as text.
     */
    public String refuse_type;//1经销商等级低  2给的差价过高   3卖家给的车太差  4  库存不准确  5上款违规  6车辆不合状态   7卖家报价不合理  8车价不合理

    public Refuse() {
    }
}
