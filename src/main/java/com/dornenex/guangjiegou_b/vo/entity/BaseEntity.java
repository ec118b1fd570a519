package com.dornenex.guangjiegou_b.vo.entity;

import java.io.Serializable;

/**
 * Base of the request entities. The action code picks a request's URL and parameters and the
 * observers its reply goes to. Serializable, so that entities can be put in Intents.
 */
public class BaseEntity implements Serializable {
    /**
     * Defaults to 0, so every request must set its own code before it is sent.
     */
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
