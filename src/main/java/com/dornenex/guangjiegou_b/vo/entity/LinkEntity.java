package com.dornenex.guangjiegou_b.vo.entity;

/**
 * An assistant's name and the manager's phone for a link request (106).
 */
public class LinkEntity extends BaseEntity {
    private String name;
    /**
     * Held as a String, so leading zeros and a leading '+' survive; a number type would drop them.
     */
    private String linkPhone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }
}
