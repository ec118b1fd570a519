/*
 * Carries infoId, infotype and shareto as ints on top of BaseEntity. Each defaults to 0, and there
 * is no toString override and no range check.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class ShareSuceessEntity extends BaseEntity {

    private int infoId;
    private int infotype;
    private int shareto;

    public int getShareto() {
        return shareto;
    }

    public void setShareto(int shareto) {
        this.shareto = shareto;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getInfotype() {
        return infotype;
    }

    public void setInfotype(int infotype) {
        this.infotype = infotype;
    }
}
