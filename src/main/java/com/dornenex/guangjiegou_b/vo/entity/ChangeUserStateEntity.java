/*
 * Request bean pairing an assistant id with a type code. Both ints default to 0, which is neither
 * of the documented types.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Approve (type 2) or ignore (type 1) an assistant's request (1708).
 */
public class ChangeUserStateEntity extends BaseEntity {
    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
