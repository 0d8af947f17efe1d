package stubs;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the local stand-in server before Robolectric creates each test's Application, so that every client the app
 * builds at its start (and keeps as a singleton) already points at it. Registered in
 * src/test/resources/META-INF/services.
 */
public final class ServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            LocalServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
