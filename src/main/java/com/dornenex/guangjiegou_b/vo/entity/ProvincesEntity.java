/*
 * Holds one province as four plain fields; it does not extend BaseEntity, and each accessor only
 * stores or returns its field.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * A province as stored in the local province table.
 */
public class ProvincesEntity {
    /**
     * provinceId reads 0 until set, as Java zero-fills int fields.
     */
    private int provinceId;
    private String provinceName;
    /**
     * provinceOrder is only stored; this class neither sorts by it nor checks that it is unique.
     */
    private int provinceOrder;
    private String provinceAreaCode;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getProvinceOrder() {
        return provinceOrder;
    }

    public void setProvinceOrder(int provinceOrder) {
        this.provinceOrder = provinceOrder;
    }

    public String getProvinceAreaCode() {
        return provinceAreaCode;
    }

    public void setProvinceAreaCode(String provinceAreaCode) {
        this.provinceAreaCode = provinceAreaCode;
    }
}
