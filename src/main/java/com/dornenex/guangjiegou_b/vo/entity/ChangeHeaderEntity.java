/*
 * Carries a single img string on top of BaseEntity, with a getter, a setter and a toString that
 * quotes it.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class ChangeHeaderEntity extends BaseEntity {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "ChangeHeaderEntity{" +
                "img='" + img + '\'' +
                '}';
    }
}
