/*
 * Holds screen state for messages: an edit-mode flag that each setIsEdit call flips, and the
 * current tab index, meant to match one of the TAB_ constants.
 */
package com.dornenex.guangjiegou_b.entity;

@SuppressWarnings("unused")
public class MessageEntity {

    private boolean isEdit;
    /**
     * Tab indices stored in currentFragment; setCurrentFragment accepts any int without checking
     * it against these.
     */
    public static final int TAB_SYSTEM = 0;
    public static final int TAB_ORDER = 1;
    public static final int TAB_USER = 2;
    private int currentFragment;

    public MessageEntity(boolean isEdit, boolean isSelectAll) {
        this.isEdit = isEdit;
    }

    public MessageEntity(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Flips the flag rather than setting it, so two calls bring back the original mode.
     */
    public void setIsEdit() {
        this.isEdit = !isEdit;
    }

    public int getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(int currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "isEdit=" + isEdit +
                ", currentFragment=" + currentFragment +
                '}';
    }
}
