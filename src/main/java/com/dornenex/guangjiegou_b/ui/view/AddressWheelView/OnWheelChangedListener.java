package com.dornenex.guangjiegou_b.ui.view.AddressWheelView;

/**
 * Told when the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {
    /**
     * oldValue and newValue are item indexes, and the call only comes when they differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
