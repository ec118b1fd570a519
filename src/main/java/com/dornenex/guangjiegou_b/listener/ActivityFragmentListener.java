package com.dornenex.guangjiegou_b.listener;

/**
 * The callback carries no arguments, so any detail has to be shared some other way.
 */
public interface ActivityFragmentListener {
    void onFragmentAction();           //act 和 fr 之间的交互
}
