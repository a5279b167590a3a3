/*
 * Holds the title of one scrolling message shown at the top of the home page.
 */
package com.pribedor.car.entity;

/**
 * 首页上面的滚动消息
 */
public class HomeTopRollMsg {
    private String rm_title; // 消息标题

    public String getRm_title() {
        return rm_title;
    }

    public void setRm_title(String rm_title) {
        this.rm_title = rm_title;
    }
}
