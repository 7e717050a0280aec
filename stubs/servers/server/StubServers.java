/*
 * Starts the server stand-ins on this machine (stubs/hosts maps their names to 127.0.0.1): the
 * account and refrigerant data servers over HTTP on port 80, the sync server on port 5188. The tests
 * call start() and stop(); by hand, as root from the project's folder after a build:
 * java -cp target/classes:target/test-classes:$(ls ~/.m2/repository/com/google/code/gson/gson/2.8.9/*.jar) server.StubServers
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public final class StubServers {

    private static HttpServer http;
    private static SyncServer sync;

    private StubServers() {
    }

    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        http.createContext("/apiUsersAction.do", new AccountServer());
        http.createContext("/apiRefrigerantDataAction.do", new RefrigerantServer(Paths.get("stubs", "catalogue.tsv")));
        http.start();
        sync = new SyncServer();
    }

    public static synchronized void stop() throws IOException {
        if (http != null) {
            http.stop(0);
            sync.stop();
            http = null;
            sync = null;
        }
    }

    /** The running sync server, to see what reached it. */
    public static synchronized SyncServer sync() {
        return sync;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("server stand-ins running; stop with Ctrl-C");
    }
}
