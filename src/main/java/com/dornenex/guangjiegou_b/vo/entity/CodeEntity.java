/*
 * Carries one phone string on top of BaseEntity; toString wraps it in single quotes, so an unset
 * phone prints as phone='null'.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class CodeEntity extends BaseEntity {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "CodeEntity{" +
                "phone='" + phone + '\'' +
                '}';
    }
}
