package com.dornenex.guangjiegou_b.vo.entity;

/**
 * Ids to delete, comma-separated, and for notices the notice type.
 */
public class DeleteEntity extends BaseEntity {
    /**
     * Example: "3,7,12" names three items. The text is stored as given, with no check.
     */
    private String ids;
    private int type;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
