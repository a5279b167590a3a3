/*
 * Holds a page's sharing settings behind getters and setters, with the WeChat title, content and
 * image kept in the nested WxShareBean. Each setter stores the value as given, without checks, so
 * a share type may be set while img_link stays null. setWx_share keeps the same bean object, so
 * later changes to that bean show through getWx_share.
 */
package com.pribedor.car.entity;

/**
 * 页面分享数据
 */
public class ShareInfo {
    /**
     * is_share : 是否开启分享：0、否；1、是
     * share_type : 分享类型 1、网页链接分享；2、图片分享   ,当image_link为空：只能网页链接分享
     * img_link : 图片链接
     * web_link : 网页链接
     * wx_share : 微信分享的标题、内容和图片
     */

    private String is_share;
    private String share_type;
    private String img_link;
    private String web_link;
    private WxShareBean wx_share;

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    public String getWeb_link() {
        return web_link;
    }

    public void setWeb_link(String web_link) {
        this.web_link = web_link;
    }

    public WxShareBean getWx_share() {
        return wx_share;
    }

    public void setWx_share(WxShareBean wx_share) {
        this.wx_share = wx_share;
    }

    /**
     * Because the class is static, a bean can be built and filled on its own and then handed to
     * setWx_share; its three fields start null.
     */
    public static class WxShareBean {

        private String title;
        private String content;
        private String img;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
