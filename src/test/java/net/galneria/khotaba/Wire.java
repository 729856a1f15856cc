/*
 * Runs an HTTP server on a free loopback port that records every incoming request, in arrival
 * order, before it answers. While code is negative, each request is forwarded to the base URL in
 * the system property khotaba.api.url, and that server's status and body are passed back.
 * Otherwise the set code and reply are sent. Callers build addresses with url, read requests or
 * last, and call stop when done.
 */
package net.galneria.khotaba;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local server between the app and the API stand-in that keeps every request it gets, and
 * answers with the stand-in's reply, or with a set code and body when code is set.
 */
class Wire {
    /** One request as it arrived. */
    static class Request {
        String method, path, query, body;
        Headers headers;

        /** The query string, or else the body, decoded as a form. */
        Map<String, String> form() throws IOException {
            Map<String, String> out = new LinkedHashMap<>();
            // The query wins whenever one is present, even on a POST. The body is never null,
            // because handle always sets it.
            String s = query != null ? query : body;
            for (String pair : s.isEmpty() ? new String[0] : s.split("&")) {
                // Each pair must contain "=". The limit of 2 keeps later "=" signs in the value,
                // so "a=b=c" gives a -> "b=c".
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            return out;
        }
    }

    /**
     * The handler adds requests on the server's thread while the caller reads them, so the list
     * must tolerate concurrent access.
     */
    final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * A negative value means forward the request. Any value of zero or more is sent as the status,
     * and reply must then be non-null.
     */
    volatile int code = -1;
    volatile String reply;
    private final HttpServer server;

    Wire() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    Request last() {
        // This throws when no request has arrived yet.
        return requests.get(requests.size() - 1);
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.query = ex.getRequestURI().getRawQuery();
        r.headers = ex.getRequestHeaders();
        r.body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        // The request is stored before any forwarding, so it is kept even if forwarding then
        // throws.
        requests.add(r);
        // code is read once here, so a change made mid-request cannot mix two modes.
        int status = code;
        byte[] out;
        if (status < 0) {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("khotaba.api.url")
                    + r.path.substring(1) + (r.query == null ? "" : "?" + r.query)).openConnection();
            c.setRequestMethod(r.method);
            // Only these two headers are copied; all others are dropped.
            for (String h : new String[] {"Authorization", "Content-Type"}) {
                if (r.headers.containsKey(h)) c.setRequestProperty(h, r.headers.getFirst(h));
            }
            if (r.method.equals("POST")) {
                c.setDoOutput(true);
                c.getOutputStream().write(r.body.getBytes(StandardCharsets.UTF_8));
            }
            status = c.getResponseCode();
            // For statuses of 400 and above, HttpURLConnection throws on getInputStream, so the
            // error stream is read instead.
            out = read(status >= 400 ? c.getErrorStream() : c.getInputStream());
        } else {
            out = reply.getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) b.write(chunk, 0, n);
        return b.toByteArray();
    }
}
