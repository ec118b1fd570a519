/*
 * A plain bean: every setter stores its value with no check and every getter returns it, so nulls
 * and out-of-range numbers pass through untouched. Form fields and reply fields (status, msg,
 * data) live in the same object. When Gson reads a reply, any field whose key the reply lacks
 * keeps its Java default, 0 or null.
 */
package com.dornenex.guangjiegou_b.entity;

import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;

import java.util.List;

/**
 * A coupon, hot push or promotion to publish, passed between the publish and preview screens;
 * also the reply of the publish requests, read with Gson, whose data is the new item's id.
 */
public class PublicEntity extends BaseEntity {
    /**
     * A long, while the reply's data is an int, so storing data here widens it with no loss.
     */
    private long id;
    private String name;
    private int type;
    private int subtype;
    private String title;
    /**
     * Dates are kept as the strings given; no format is checked or parsed here.
     */
    private String beginDate;
    private String endDate;
    private int total;
    /**
     * Discount is text, not a number, so its format is whatever the caller writes.
     */
    private String discount;
    private int getnum;
    private String description;
    /**
     * Upload key of the images.
     */
    private String imgs;
    /**
     * Local paths of the picked photos.
     */
    private List<String> photos;
    private String hotName;
    private String labelName;
    /**
     * Which publish or upload step the screen runs with this entity.
     */
    private int releaseType;
    /**
     * Reply fields, filled by Gson from the reply's status, msg and data keys.
     */
    private int status;
    private String msg;
    private int data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getGetnum() {
        return getnum;
    }

    public void setGetnum(int getnum) {
        this.getnum = getnum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getPhotos; null
     * is accepted.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getHotName() {
        return hotName;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Lists the form fields and releaseType only; hotName, labelName, status, msg and data are
        // left out of the text. A null string field prints as null inside the quotes, e.g.
        // name='null'.
        return "PublicEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", subtype=" + subtype +
                ", title='" + title + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", total=" + total +
                ", discount='" + discount + '\'' +
                ", getnum=" + getnum +
                ", description='" + description + '\'' +
                ", imgs='" + imgs + '\'' +
                ", photos=" + photos +
                ", releaseType=" + releaseType +
                '}';
    }
}
