/*
 * Holds the signed-in user's profile, balance and verification states behind plain getters and
 * setters. Every value is kept as a String, even those the field comments describe as int, so a
 * status check has to compare text such as "1" and not the number 1. No setter checks its input:
 * setUserself("5") stores "5" even though only -1, 0, 1 and 2 are listed, and null is kept as it
 * is.
 */
package com.pribedor.car.entity;

/**
 * 当前登陆用户信息
 */
public class UserInfo {

    /**
     * uid, name, tel and district have no format enforced here; each is whatever text was last
     * set, or null.
     */
    private String uid;
    private String name;
    private String tel;
    private String headimg; // 头像图片地址
    /**
     * Because the balance is text, doing arithmetic needs parsing first, and parsing null or ""
     * with Double or BigDecimal throws an exception.
     */
    private String ac_balance;//	string	账户余额
    private String u_logininfo;//	string	u_logininfo
    /**
     * The four-way status codes used here, in enterprise and in is_member share one scheme, so a
     * single text comparison such as equals("2") tests for the pending state in any of them.
     */
    private String userself;// 个人认证状态,-1 失败，0未认证，1认证成功，2待认证
    private String enterprise;// 企业认证状态,-1 失败，0未认证，1认证成功，2待认证
    /**
     * Only 1 and 2 are listed for this field, unlike the four-state fields, so no value here
     * stands for a failed check.
     */
    private String usercard;//身份证上传状态 1成功 2待审核
    private String business_name;//	string	公司名称
    private String idcard_front;// 上传身份证图片
    private String business_license;// 营业执照照片
    private String is_member;// 是否是经纪人（经纪人认证状态）,-1 失败，0未认证，1认证成功，2待认证
    private String is_resources;// 是否是资源商 0 未持有 1已持有
    /**
     * is_hall and is_ssss are flags stored as text, so "0" and "1" must be compared as strings.
     */
    private String is_hall;	//int	是否是车市【0-未持有，1-已持有】
    private String is_ssss;//	int	是否SSSS【0-不是，1-已成为】
    private String user_main_brand;//	string	主营品牌
    private String user_sub_brand;//	string	副营品牌
    private String district;
    /**
     * "1" means unread messages remain and "0" means all have been read; a null value, for a user
     * never filled in, is neither of these.
     */
    private String message_read_status;//	int	消息是否未读【0-已经阅读全部消息，1-还有未读消息】

    /**
     * Each getter returns the stored reference with no default, so any field that was never set
     * comes back as null.
     */
    public String getUid() {
        return uid;
    }

    /**
     * Each setter overwrites the field with the given value unchanged, including null, and no
     * setter changes any other field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getAc_balance() {
        return ac_balance;
    }

    public void setAc_balance(String ac_balance) {
        this.ac_balance = ac_balance;
    }

    public String getU_logininfo() {
        return u_logininfo;
    }

    public void setU_logininfo(String u_logininfo) {
        this.u_logininfo = u_logininfo;
    }

    public String getUserself() {
        return userself;
    }

    public void setUserself(String userself) {
        this.userself = userself;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getUsercard() {
        return usercard;
    }

    public void setUsercard(String usercard) {
        this.usercard = usercard;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getIdcard_front() {
        return idcard_front;
    }

    public void setIdcard_front(String idcard_front) {
        this.idcard_front = idcard_front;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getIs_resources() {
        return is_resources;
    }

    public void setIs_resources(String is_resources) {
        this.is_resources = is_resources;
    }

    public String getIs_hall() {
        return is_hall;
    }

    public void setIs_hall(String is_hall) {
        this.is_hall = is_hall;
    }

    public String getIs_ssss() {
        return is_ssss;
    }

    public void setIs_ssss(String is_ssss) {
        this.is_ssss = is_ssss;
    }

    public String getUser_main_brand() {
        return user_main_brand;
    }

    public void setUser_main_brand(String user_main_brand) {
        this.user_main_brand = user_main_brand;
    }

    public String getUser_sub_brand() {
        return user_sub_brand;
    }

    public void setUser_sub_brand(String user_sub_brand) {
        this.user_sub_brand = user_sub_brand;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMessage_read_status() {
        return message_read_status;
    }

    public void setMessage_read_status(String message_read_status) {
        this.message_read_status = message_read_status;
    }
}
