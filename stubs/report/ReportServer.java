// Stand-in for the game SDK's report server, which can't be had here: an HTTP server on this
// machine that prints each event posted to it and answers 200.
// Start it beside the app: java -cp target/classes report.ReportServer <port>
package report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ReportServer {
    /** Every event body received, in order. */
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            System.out.println("ReportServer event: " + body);
            events.add(body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(Integer.parseInt(args[0]));
        System.out.println("ReportServer on http://127.0.0.1:" + server.getPort() + "/");
    }
}
