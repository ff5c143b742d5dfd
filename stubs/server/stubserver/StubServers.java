// Stand-in for the app's server, used by the start command and the tests: starts the stand-in API
// and IM servers and points the app at them through the JVM system properties it reads.
package stubserver;

public final class StubServers {

    private StubServers() {
    }

    /**
     * Starts both servers (once) and sets app.api.url (the API base URL), app.im.url (the IM URL
     * format with %s for the user id, as IMClient formats it) and app.oss.endpoint (the API
     * server's OSS port, see {@link OssRelay}).
     */
    public static synchronized void startAll() {
        System.setProperty("app.api.url", ApiServer.start());
        System.setProperty("app.oss.endpoint", ApiServer.ossEndpoint());
        System.setProperty("app.im.url", IMServer.start());
    }
}
