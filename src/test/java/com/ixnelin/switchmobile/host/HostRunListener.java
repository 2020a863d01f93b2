package com.ixnelin.switchmobile.host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire runs this listener (pom.xml, maven-surefire-plugin "listener" property) around the
 * tests: it gives the JVM the phone facilities Robolectric lacks before the first test starts.
 */
public class HostRunListener extends RunListener {

    public HostRunListener() {
        AndroidKeyStoreStandIn.install();
    }

    @Override
    public void testRunStarted(Description description) {
        AndroidKeyStoreStandIn.install();
    }
}
