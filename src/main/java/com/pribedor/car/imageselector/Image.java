/*
 * Read-only picture record with a path, a time and a name. It is Serializable so that ArrayLists
 * of it can travel in Intent extras, as PreviewActivity does.
 */
package com.pribedor.car.imageselector;

import java.io.Serializable;

/**
 * 图片:路径(本地文件或网址)、时间(秒)、名称
 */
public class Image implements Serializable {

    private String path;
    private long time;
    private String name;

    public Image(String path, long time, String name) {
        this.path = path;
        this.time = time;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
