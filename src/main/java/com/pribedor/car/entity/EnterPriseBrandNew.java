/*
 * Models one first-level brand with its second-level brands for selection lists. It holds UI
 * selection state (status and open on the brand, isChecked on each child) alongside the server
 * fields. The brand and its children can be passed through an Android Parcel. The brand writes its
 * four strings, two flags as bytes, then the child list. Each LevelTow writes its own id, name and
 * flag, and every reader must follow the same order as its writer.
 */
package com.pribedor.car.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证的副营品牌: 一级品牌和它的二级品牌 level_two
 * status 是否选中, open 是否展开二级品牌
 */
public class EnterPriseBrandNew implements Parcelable {
    public String id;
    public String name;
    public String imgurl; // 品牌图片
    public String sort;   // 拼音首字母, 取不到时为 "#"
    /**
     * status is public and also has accessors; both routes change the same flag.
     */
    public boolean status;
    /**
     * Whether the second-level list is shown expanded. It is parcelled along with status, so the
     * state survives being passed through a Parcel.
     */
    private boolean open;
    /**
     * Starts as an empty list so a newly built brand has no null children. setLevel_two, or
     * reading a list that was written as null, can still leave it null.
     */
    private List<LevelTow> level_two = new ArrayList<>();

    public String getId() {
        return id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<LevelTow> getLevel_two() {
        return level_two;
    }

    public void setLevel_two(List<LevelTow> level_two) {
        this.level_two = level_two;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imgurl);
        dest.writeString(this.sort);
        // Each boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true. status must stay before open on both sides.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        // Each element is written by its own writeToParcel and read back with LevelTow.CREATOR, so
        // LevelTow's field order is part of this format too.
        dest.writeTypedList(this.level_two);
    }

    public EnterPriseBrandNew() {
    }

    protected EnterPriseBrandNew(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imgurl = in.readString();
        this.sort = in.readString();
        this.status = in.readByte() != 0;
        this.open = in.readByte() != 0;
        this.level_two = in.createTypedArrayList(LevelTow.CREATOR);
    }

    public static final Parcelable.Creator<EnterPriseBrandNew> CREATOR = new Parcelable.Creator<EnterPriseBrandNew>() {
        @Override
        public EnterPriseBrandNew createFromParcel(Parcel source) {
            return new EnterPriseBrandNew(source);
        }

        @Override
        public EnterPriseBrandNew[] newArray(int size) {
            return new EnterPriseBrandNew[size];
        }
    };

    /**
     * 二级品牌, isChecked 是否选中
     */
    public static class LevelTow implements Parcelable {
        private String id;
        private String name;
        /**
         * Public flag with a setter but no getter. It is parcelled after id and name as a 1 or 0
         * byte.
         */
        public boolean isChecked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        public LevelTow() {
        }

        protected LevelTow(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.isChecked = in.readByte() != 0;
        }

        public static final Parcelable.Creator<LevelTow> CREATOR = new Parcelable.Creator<LevelTow>() {
            @Override
            public LevelTow createFromParcel(Parcel source) {
                return new LevelTow(source);
            }

            @Override
            public LevelTow[] newArray(int size) {
                return new LevelTow[size];
            }
        };
    }
}
