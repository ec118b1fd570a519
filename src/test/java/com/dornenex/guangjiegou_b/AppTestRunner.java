package com.dornenex.guangjiegou_b;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in: the server is started before the
 * app's classes load, and the base-URL setting points at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        System.setProperty("gjg.baseUrl", Backend.shared().baseUrl());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
