package com.ixnelin.switchmobile.host;

import org.junit.rules.ExternalResource;

import backend.BackendStub;

/**
 * A test rule: a freshly installed, online phone whose app talks to a backend stand-in started
 * for the test (on a free port) and stopped after it.
 */
public final class OnlinePhoneWithBackend extends ExternalResource {

    private BackendStub backend;

    @Override
    protected void before() throws Throwable {
        Phone.freshInstall();
        Phone.online();
        backend = BackendStub.start(0);
        System.setProperty("switchmobile.backend", backend.url());
    }

    @Override
    protected void after() {
        System.clearProperty("switchmobile.backend");
        backend.stop();
    }

    public BackendStub backend() {
        return backend;
    }
}
