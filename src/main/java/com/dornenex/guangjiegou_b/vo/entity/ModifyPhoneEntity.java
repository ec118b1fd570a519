/*
 * Bundles the fields sent to change an assistant's phone; each is a plain slot with no check, so
 * strings start null and userid starts 0.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Data for changing an assistant's phone (4001).
 */
public class ModifyPhoneEntity extends BaseEntity {
    /**
     * Stored as given; nothing here checks its length or format.
     */
    private String code;
    private String name;
    private String certificate;
    private String phone;
    /**
     * Stays 0 until setUserid runs, and nothing here rejects 0.
     */
    private int userid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
