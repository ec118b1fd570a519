/*
 * Gathers the strings phone, vrifyCode, psd, nick and sex, plus the ints isShopper and isManager,
 * on top of BaseEntity. Each field is set and read through plain accessors.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class RegistEntity extends BaseEntity {
    private String phone;

    private String vrifyCode;

    private String psd;

    private String nick;

    private String sex;

    /**
     * isShopper and isManager are ints rather than booleans; they default to 0, and because the
     * setters check nothing, any value is accepted.
     */
    private int isShopper;
    private int isManager;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVrifyCode() {
        return vrifyCode;
    }

    public void setVrifyCode(String vrifyCode) {
        this.vrifyCode = vrifyCode;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    /**
     * With nick unset and isShopper set to 1, the output contains nick='null' and isShopper=1, so
     * an unset string looks the same as the text null.
     */
    @Override
    public String toString() {
        return "RegistEntity{" +
                "phone='" + phone + '\'' +
                ", vrifyCode='" + vrifyCode + '\'' +
                ", psd='" + psd + '\'' +
                ", nick='" + nick + '\'' +
                ", sex='" + sex + '\'' +
                ", isShopper=" + isShopper +
                ", isManager=" + isManager +
                '}';
    }
}
