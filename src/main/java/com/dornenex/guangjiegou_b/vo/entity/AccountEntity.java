/*
 * A plain bean of getters and setters with no checks. The action inherited from BaseEntity selects
 * which account request it serves.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Account data: phone, password, SMS code, nickname and sex sent at login and registration,
 * and the role flags read back from the server.
 */
public class AccountEntity extends BaseEntity {
    /**
     * The String fields stay null until they are set.
     */
    private String phone;
    private String psd;
    private String yzm;
    private String nickName;
    private String sex;
    /**
     * The role fields are ints that stay 0 until set, so an unset flag and a 0 from the server
     * look the same.
     */
    private int isShopper;
    private int isManager;
    /**
     * The lower-case spelling carries into getIsinvitation and setIsinvitation.
     */
    private int isinvitation;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public String getYzm() {
        return yzm;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getIsShopper() {
        return isShopper;
    }

    public void setIsShopper(int isShopper) {
        this.isShopper = isShopper;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public int getIsinvitation() {
        return isinvitation;
    }

    public void setIsinvitation(int isinvitation) {
        this.isinvitation = isinvitation;
    }
}
