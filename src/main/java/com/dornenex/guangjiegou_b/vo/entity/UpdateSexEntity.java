/*
 * Carries one int gender on top of BaseEntity. toString prints it unquoted, and it reads 0 when
 * never set.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * 修改性别的请求参数的实体类
 */
public class UpdateSexEntity extends BaseEntity{
    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "UpdateSexEntity{" +
                "gender=" + gender +
                '}';
    }
}
