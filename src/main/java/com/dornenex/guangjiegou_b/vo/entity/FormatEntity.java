package com.dornenex.guangjiegou_b.vo.entity;

/**
 * A mall format as stored in the local format table.
 */
public class FormatEntity {
    /**
     * Not a BaseEntity, unlike most classes here. It only holds one table row's id and name.
     */
    private int formatid;
    private String formatName;

    public int getFormatid() {
        return formatid;
    }

    public void setFormatid(int formatid) {
        this.formatid = formatid;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }
}
