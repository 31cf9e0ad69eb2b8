package io.moreless.tide2.init;

/** Lets tests of other packages start the stub server and sign in (SessionSyncTest's helpers are package-private). */
public final class SessionSyncAccess {
    private SessionSyncAccess() {
    }

    public static void startServer() {
        StubServers.SERVER.baseUrl();
    }

    public static void signIn(String phone) throws Exception {
        new SessionSyncTest().signIn(phone);
    }
}
