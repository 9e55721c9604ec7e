// Stand-in for the account server behind login, backup and restore (not available): a small HTTP
// server on loopback. Login answers a key for an account, backup stores the body it is sent for
// that key, restore returns it. Unknown keys get 403. Tests and runs start it and point the app's
// "user_account_server" setting at getUrl().
package com.bralerix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    private final HttpServer server;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> backups = new ConcurrentHashMap<>();

    /**
     * Port 0 picks a free port.
     */
    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String account = param(exchange, "account");
                if (account == null || account.isEmpty()) {
                    answer(exchange, HttpURLConnection.HTTP_BAD_REQUEST, new byte[0]);
                    return;
                }
                String key = keys.computeIfAbsent(account, a -> UUID.randomUUID().toString());
                answer(exchange, HttpURLConnection.HTTP_OK, key.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/backup", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = param(exchange, "key");
                if (key == null || !keys.containsValue(key)) {
                    answer(exchange, HttpURLConnection.HTTP_FORBIDDEN, new byte[0]);
                    return;
                }
                backups.put(key, read(exchange.getRequestBody()));
                answer(exchange, HttpURLConnection.HTTP_OK, new byte[0]);
            }
        });
        server.createContext("/restore", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = param(exchange, "key");
                if (key == null || !keys.containsValue(key)) {
                    answer(exchange, HttpURLConnection.HTTP_FORBIDDEN, new byte[0]);
                } else if (!backups.containsKey(key)) {
                    answer(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
                } else {
                    answer(exchange, HttpURLConnection.HTTP_OK, backups.get(key));
                }
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
