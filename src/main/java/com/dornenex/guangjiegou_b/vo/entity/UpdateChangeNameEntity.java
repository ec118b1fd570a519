/*
 * Carries only the new name, stored as given with no length or empty check.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * New nickname (3001).
 */
public class UpdateChangeNameEntity extends BaseEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
