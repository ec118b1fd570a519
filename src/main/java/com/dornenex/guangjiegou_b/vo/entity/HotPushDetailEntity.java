package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Request for one hot push's detail (1504) by id.
 */
public class HotPushDetailEntity extends BaseEntity {
    /**
     * Reads 0 until set, and nothing here rejects 0.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
