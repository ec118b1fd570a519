package com.dornenex.guangjiegou_b.vo.entity;

/**
 * An area of the address picker: id and name.
 */
public class RegionEntity {
    /**
     * No base class, so an area carries only these two fields.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
