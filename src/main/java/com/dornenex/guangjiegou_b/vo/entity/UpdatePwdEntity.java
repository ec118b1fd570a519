/*
 * Carries the three password strings of a change request as plain fields.
 */
package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Old, new and repeated password (3007).
 */
public class UpdatePwdEntity extends BaseEntity {
    private String oldpwd;
    private String newpwd;
    /**
     * Stored apart from newpwd; nothing here checks that the two match or are non-empty.
     */
    private String repwd;

    public String getOldpwd() {
        return oldpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public String getRepwd() {
        return repwd;
    }

    public void setRepwd(String repwd) {
        this.repwd = repwd;
    }
}
