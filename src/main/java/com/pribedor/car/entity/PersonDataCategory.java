/*
 * Groups a list of PersonData entries under one time label and maps flat row positions onto them:
 * position 0 is a header row tied to the time, and position p ≥ 1 is the entry at list index p-1.
 */
package com.pribedor.car.entity;

import java.util.List;

public class PersonDataCategory {

    public String time;
    /**
     * Must be non-null before getCount or any position method is called, as they all dereference
     * it.
     */
    public List<PersonData> personDatas;

    public int getCount(){
        return personDatas.size()+1;// 1个head
    }

    @Override
    public String toString() {
        return "PersonDataCategory{" +
                "time='" + time + '\'' +
                ", personDatas=" + personDatas +
                '}';
    }

    public PersonData getContent(int mPosition) {
        // Position 3 reads list index 2; the header yields null here but "" in the string getters
        // below.
        return mPosition==0 ? null : personDatas.get(mPosition - 1);
    }

    public String getBrowserRecordStatus(int mPosition) {
        return mPosition==0 ? "" : personDatas.get(mPosition - 1).br_status;
    }

    public String getCollectionStatus(int mPosition) {
        return mPosition==0 ? "" : personDatas.get(mPosition - 1).status;
    }

    public String getID(int mPosition) {
        // Unlike the other getters, the header row yields the time label.
        return mPosition==0 ? time : personDatas.get(mPosition - 1).id;
    }

    public String getCarId(int mPosition) {
        return mPosition==0 ? "" : personDatas.get(mPosition - 1).car_id;
    }

    public String getBrowserCarId(int mPosition) {
        return mPosition==0 ? "" : personDatas.get(mPosition - 1).br_cid;
    }

    public String getCId(int mPosition) {
        return mPosition==0 ? "" : personDatas.get(mPosition - 1).c_id;
    }
    public String getBrowserId(int mPosition) {
        return mPosition==0 ? "" : personDatas.get(mPosition - 1).br_id;
    }
    public String getFId(int mPosition) {
        return mPosition==0 ? "" : personDatas.get(mPosition - 1).f_id;
    }

    public void delete(int mPosition) {
        // Position 0 is ignored, so the header can never be removed.
        if(mPosition != 0){
            personDatas.remove(mPosition-1);
        }

    }

    public String getTitle() {
        return time;
    }
}
