// Stand-in for the app's API server, which cannot be had: it takes POST /api/calls/{id}/app-decline,
// records and prints each decline with its call id and key, and answers 404 to anything else.
// Start: java stubs/server/ApiServer.java [port]
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final Pattern DECLINE = Pattern.compile("/api/calls/([^/]+)/app-decline");
    private static final Pattern KEY = Pattern.compile("\"key\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public final HttpServer http;
    /** Each decline as {call id, key}; the key is null when the body has none. */
    public final BlockingQueue<String[]> declines = new LinkedBlockingQueue<>();

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            Matcher path = DECLINE.matcher(exchange.getRequestURI().getPath());
            int code = 404;
            if (exchange.getRequestMethod().equals("POST") && path.matches()) {
                Matcher key = KEY.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String[] decline = {path.group(1), key.find() ? key.group(1) : null};
                declines.add(decline);
                System.out.println("decline: call " + decline[0] + ", key " + decline[1]);
                code = 200;
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in on port " + server.http.getAddress().getPort());
    }
}
