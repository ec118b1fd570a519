/*
 * Carries one selection flag for an order row, false until set.
 */
package com.dornenex.guangjiegou_b.entity;

public class OrderBean {
    private  boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
