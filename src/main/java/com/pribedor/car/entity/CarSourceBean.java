/*
 * Holds one car listing as flat text fields plus a list of pictures, with one getter and one
 * setter per field and no other logic. Most attributes come in pairs: a code field such as
 * brandone, carcolorside or invoice, and a matching _string field with the display text for that
 * code. The two halves of a pair are set independently, so nothing here keeps them in step. The
 * nested ImgBean describes one picture by id, path and status.
 */
package com.pribedor.car.entity;

import java.util.List;

/**
 * Every field is a String, prices and durations included, so any numeric use has to parse the text
 * first.
 */
public class CarSourceBean {
    /*"id": "2",
            "brandone": "4", 品牌
            "brandtwo": "29", 车系
            "brandone_string": "阿斯顿马丁",
            "brandtwo_string": "DBS",
            "brandthree": "106", 年款
            "brandthree_string": "无限加长版 2008款",
            "carendid": "211", 搜索品牌
            "carendid_string": "预见V600",
            "cartype": "预见V600",  显示的品牌
            "guideprice": "12345.00",
            "keeptime": "20个月",
            "carcolorside": "0",     外观颜色 id
            "carcolorside_string": "咖啡金", 外观颜色
            "carcolorin": "1",     内饰颜色id
            "carcolorin_string": "黑色",  内饰颜色
            "sendaddressid": "1101", 车辆所在地id
            "sendaddressid_string": "陆",  车辆所在地
            "sale_area": "1,2,3,4,5,6,7,9,10", 销售区域id
            "sale_area_string": "北京,天津,河北,山西,内蒙古,辽宁,吉林,上海,江西", 销售区域
            "prcontent": "123", 优惠内容id
            "prcontent_string": "终端优惠", 优惠内容
            "invoice": "any", 票证要求id
            "invoice_string": "任意票证", 票证要求
            "combination_price": "实价", 报价类型
            "configure": "标准配置", 车辆配置
            "sku": "SDJKH4478SJDUJ8777", 车架号
            "bzcontent": "年检至今年之前、新出厂无事故", 车辆简单介绍(标注)
            "pic":[{
                        "id":"1",
                        "src": "/upload/20170902/b06a1ba7d8d9486fb9c905b44d3e66e7.png",
                        "status":0
                  },...]*/

    private String id;
    /**
     * First of three brand levels: brandone, brandtwo and brandthree are codes for brand, series
     * and model year, and each has a _string twin holding its display name.
     */
    private String brandone;
    private String brandone_string;
    private String brandtwo;
    private String brandtwo_string;
    private String brandthree;
    private String brandthree_string;
    /**
     * Search-brand code, kept apart from the three-level chain; cartype carries the brand name for
     * display, and in the sample it equals carendid_string.
     */
    private String carendid;
    private String carendid_string;
    /**
     * Text such as "12345.00"; a null or blank value fails a numeric parse, so callers must check
     * before converting.
     */
    private String guideprice;
    private String cartype;
    /**
     * Exterior colour code; carcolorin is the interior one. In the sample "0" is a real colour
     * code, so "0" must not be read as unset.
     */
    private String carcolorside;
    private String carcolorside_string;
    private String carcolorin;
    private String carcolorin_string;
    /**
     * Code of the car's location, with its name in sendaddressid_string.
     */
    private String sendaddressid;
    private String sendaddressid_string;
    /**
     * Comma-separated area codes in one string, with sale_area_string listing names in the same
     * order: the sample's 9 codes "1,2,3,4,5,6,7,9,10" line up with 9 names. Splitting both on
     * commas gives parallel arrays only while both hold the same number of entries.
     */
    private String sale_area;
    private String sale_area_string;
    private String prcontent;
    private String prcontent_string;

    /**
     * The sample value "any" shows this code is not always numeric, so it must be compared as
     * text.
     */
    private String invoice;
    private String invoice_string;

    /**
     * Quote type stored directly as display text, with no separate code field.
     */
    private String combination_price;
    private String configure;
    private String sku;
    private String bzcontent;
    /**
     * Duration as text with its unit attached, not a bare number.
     */
    private String keeptime;
    /**
     * Null until setPic is called, so code that loops over the pictures should check first.
     */
    private List<ImgBean> pic;

    public String getBrandone() {
        return brandone;
    }

    public void setBrandone(String brandone) {
        this.brandone = brandone;
    }

    public String getBrandone_string() {
        return brandone_string;
    }

    public void setBrandone_string(String brandone_string) {
        this.brandone_string = brandone_string;
    }

    public String getBrandtwo() {
        return brandtwo;
    }

    public void setBrandtwo(String brandtwo) {
        this.brandtwo = brandtwo;
    }

    public String getBrandtwo_string() {
        return brandtwo_string;
    }

    public void setBrandtwo_string(String brandtwo_string) {
        this.brandtwo_string = brandtwo_string;
    }

    public String getBrandthree() {
        return brandthree;
    }

    public void setBrandthree(String brandthree) {
        this.brandthree = brandthree;
    }

    public String getBrandthree_string() {
        return brandthree_string;
    }

    public void setBrandthree_string(String brandthree_string) {
        this.brandthree_string = brandthree_string;
    }

    public String getCarendid() {
        return carendid;
    }

    public void setCarendid(String carendid) {
        this.carendid = carendid;
    }

    public String getCarendid_string() {
        return carendid_string;
    }

    public void setCarendid_string(String carendid_string) {
        this.carendid_string = carendid_string;
    }

    public String getGuideprice() {
        return guideprice;
    }

    public void setGuideprice(String guideprice) {
        this.guideprice = guideprice;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCarcolorside() {
        return carcolorside;
    }

    public void setCarcolorside(String carcolorside) {
        this.carcolorside = carcolorside;
    }

    public String getCarcolorside_string() {
        return carcolorside_string;
    }

    public void setCarcolorside_string(String carcolorside_string) {
        this.carcolorside_string = carcolorside_string;
    }

    public String getCarcolorin() {
        return carcolorin;
    }

    public void setCarcolorin(String carcolorin) {
        this.carcolorin = carcolorin;
    }

    public String getCarcolorin_string() {
        return carcolorin_string;
    }

    public void setCarcolorin_string(String carcolorin_string) {
        this.carcolorin_string = carcolorin_string;
    }

    public String getSendaddressid() {
        return sendaddressid;
    }

    public void setSendaddressid(String sendaddressid) {
        this.sendaddressid = sendaddressid;
    }

    public String getSendaddressid_string() {
        return sendaddressid_string;
    }

    public void setSendaddressid_string(String sendaddressid_string) {
        this.sendaddressid_string = sendaddressid_string;
    }

    public String getSale_area() {
        return sale_area;
    }

    public void setSale_area(String sale_area) {
        this.sale_area = sale_area;
    }

    public String getSale_area_string() {
        return sale_area_string;
    }

    public void setSale_area_string(String sale_area_string) {
        this.sale_area_string = sale_area_string;
    }

    public String getPrcontent() {
        return prcontent;
    }

    public void setPrcontent(String prcontent) {
        this.prcontent = prcontent;
    }

    public String getPrcontent_string() {
        return prcontent_string;
    }

    public void setPrcontent_string(String prcontent_string) {
        this.prcontent_string = prcontent_string;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoice_string() {
        return invoice_string;
    }

    public void setInvoice_string(String invoice_string) {
        this.invoice_string = invoice_string;
    }

    public String getCombination_price() {
        return combination_price;
    }

    public void setCombination_price(String combination_price) {
        this.combination_price = combination_price;
    }

    public String getConfigure() {
        return configure;
    }

    public void setConfigure(String configure) {
        this.configure = configure;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBzcontent() {
        return bzcontent;
    }

    public void setBzcontent(String bzcontent) {
        this.bzcontent = bzcontent;
    }

    public String getKeeptime() {
        return keeptime;
    }

    public void setKeeptime(String keeptime) {
        this.keeptime = keeptime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<ImgBean> getPic() {
        return pic;
    }

    public void setPic(List<ImgBean> pic) {
        this.pic = pic;
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing CarSourceBean, so
     * creating one outside the bean needs an outer instance, as in outer.new ImgBean().
     */
    public class ImgBean {
        private String id;
        private String src;
        /**
         * Held as text, so checks compare strings such as "0", not numbers.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
