package io.moreless.tide2.init;

import io.moreless.tide2.stubserver.StubServer;

/** One stub server for the JVM: the API client is a process singleton that keeps its base URL. */
final class StubServers {
    static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            StubServer server = new StubServer().start();
            System.setProperty("tide.api.url", server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
