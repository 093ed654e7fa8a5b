package com.cymevo.xianliao;

import com.cymevo.xianliao.server.BackendServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in once for the test run, on the port the build reserved
 * (system property backend.port), before any application is created.
 */
public class BackendListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Without backend.port, 0 is passed. Runs before any test class, so every application
        // finds the server up.
        BackendServer.start(Integer.getInteger("backend.port", 0));
    }
}
