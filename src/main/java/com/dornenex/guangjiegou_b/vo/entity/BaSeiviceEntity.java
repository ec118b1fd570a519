package com.dornenex.guangjiegou_b.vo.entity;

/**
 * One mall service offered at registration (112): class id and name.
 */
public class BaSeiviceEntity {
    /**
     * This is not a BaseEntity, so it carries no action. It is a reply item only, and classId
     * defaults to 0.
     */
    private int classId;
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
