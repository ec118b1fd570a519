package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Name and phone of a shop assistant to add (1706).
 */
public class AddAssistantEntity extends BaseEntity {
    /**
     * Both are null until set, and the action inherited from BaseEntity picks the request.
     */
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
