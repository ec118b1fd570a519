package com.dornenex.guangjiegou_b.vo.entity;

/**
 * A store type or business scope class (103/104); num is the most that may be chosen, 0 for
 * no limit.
 */
public class ShopEntity extends BaseEntity {
    private int classId;
    private String className;
    private String classImgUrl;
    /**
     * With num 2, a third pick is over the limit. Because 0 means no limit, test num > 0 before
     * comparing a count against it.
     */
    private int num;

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

    public String getClassImgUrl() {
        return classImgUrl;
    }

    public void setClassImgUrl(String classImgUrl) {
        this.classImgUrl = classImgUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
