package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Request for one shop message (3027) by id.
 */
public class StoreWordDetailEntity extends BaseEntity {
    /**
     * Id of the message to fetch. An id that was never set reads 0.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
