/*
 * Holds the mall details picked at registration as plain fields: the name as text, the city and
 * format as int ids.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * The mall chosen at registration (102): name, city and format.
 */
public class MarketEntity extends BaseEntity {
    private String mallName;
    /**
     * Both ids stay 0 until set; nothing here checks that they exist.
     */
    private int cityId;
    private int formatId;

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }
}
