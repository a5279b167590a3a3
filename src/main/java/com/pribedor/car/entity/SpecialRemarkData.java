/*
 * Pairs one special-requirement option for a car search, an id and its display text, with a
 * checked flag for the user's selection. The flag is false until setChecked is called.
 */
package com.pribedor.car.entity;

/**
 * 寻车的特殊要求, checked 为用户是否选中
 */
public class SpecialRemarkData {
    private String id;
    private String content;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
