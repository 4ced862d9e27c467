/*
 * Serves every HTTP path through one handler: /files/ returns stored bytes or 404, /api/ passes
 * parsed form or multipart fields to Api.call and returns its JSON, and any other path is handled
 * as a form upload whose reply is 401 when the result holds an error key. Requests run one at a
 * time, because serve and reset share one lock, and reset rereads the data file to restore the
 * seeded state.
 */
package com.syveto.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's HTTP API server (not in this repository): POST /api/{action} answered from
 * in-memory state seeded from a data file (see Api), the Qiniu form upload POST /upload and
 * GET /files/{key} serving uploaded bytes.
 * Run: StubServer [port, default 8088] [data file, default stubs/server/data.json].
 */
public class StubServer {

    private final HttpServer mHttp;
    private final String mDataFile;
    private Api mApi;

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Stub server on http://localhost:" + s.port());
    }

    public static StubServer start(int port, String dataFile) {
        try {
            return new StubServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port, String dataFile) throws IOException {
        mDataFile = dataFile;
        reset();
        mHttp = HttpServer.create(new InetSocketAddress(port), 0);
        mHttp.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        mHttp.start();
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    public synchronized void reset() {
        try {
            mApi = new Api(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(mDataFile)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] b = mApi.files.get(path.substring(7));
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, "application/octet-stream");
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, params, files);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/")) {
                send(ex, 200, mApi.call(path.substring(5), params, files, base).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else {
                // The Qiniu SDK's form upload: fields token, key, file.
                JSONObject r = mApi.upload(params.get("token"), params.get("key"), files.get("file"));
                ex.getResponseHeaders().add("X-Reqid", "stub" + System.nanoTime());
                send(ex, r.containsKey("error") ? 401 : 200, r.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    /** Form-urlencoded or multipart fields into params; multipart file parts into files. */
    private static void parseBody(String type, byte[] body, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = attr(head, "name");
                if (attr(head, "filename") != null) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
