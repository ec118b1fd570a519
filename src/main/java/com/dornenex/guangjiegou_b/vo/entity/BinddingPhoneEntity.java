/*
 * A plain request bean with five String fields, all null until set, plus the action from
 * BaseEntity.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Data for binding a new phone number (3005).
 */
public class BinddingPhoneEntity extends BaseEntity {
    private String phone;
    private String pwd;
    private String code;
    /**
     * The underscore carries into the accessor names getOld_phone and setOld_phone.
     */
    private String old_phone;
    private String certificate;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOld_phone() {
        return old_phone;
    }

    public void setOld_phone(String old_phone) {
        this.old_phone = old_phone;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
}
