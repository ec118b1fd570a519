/*
 * A plain bean for one city row: id, name, area code and display order.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * A city as stored in the local city table.
 */
public class CityEntity {
    private int cityId;
    private String cityName;
    /**
     * Kept as a String, so leading zeros in an area code survive, as they would not in an int.
     */
    private String cityAreacode;
    /**
     * Defaults to 0 when not set.
     */
    private int cityOrder;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityAreacode() {
        return cityAreacode;
    }

    public void setCityAreacode(String cityAreacode) {
        this.cityAreacode = cityAreacode;
    }

    public int getCityOrder() {
        return cityOrder;
    }

    public void setCityOrder(int cityOrder) {
        this.cityOrder = cityOrder;
    }
}
