/*
 * Stand-in for the app's API server (and the Qiniu upload server): a small local HTTP server for runs and tests.
 * It answers each service from a JSON data file handed to it, computes nothing of the product's rules, and
 * records every request so a test can check what the app sent.
 *
 * Data file: {"service": answer, ...}, where answer is the service's "data" object ({"code":0,"msg":"","info":[...]})
 * or an array of such objects answered in turn (the last one repeats). "{{host}}" in the file stands for this
 * server's address. A service with no data gets HTTP 404. An uploaded file is served back at /files/<key>.
 */
package com.renverex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    /** One request the app made: the service's name and its parameters (an uploaded file's name for a file). */
    public static class Call {
        public final String service;
        public final Map<String, String> params;

        Call(String service, Map<String, String> params) {
            this.service = service;
            this.params = params;
        }
    }

    private final HttpServer mServer;
    private final JSONObject mData;
    private final Map<String, Integer> mTurns = new HashMap<>();
    private final List<Call> mCalls = Collections.synchronizedList(new ArrayList<Call>());
    private final File mUploadDir;

    private ApiServer(String dataJson) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mData = JSON.parseObject(dataJson.replace("{{host}}", url()));
        mUploadDir = Files.createTempDirectory("uploads").toFile();
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on a free port of 127.0.0.1 that answers from the given data. */
    public static ApiServer start(String dataJson) throws IOException {
        return new ApiServer(dataJson);
    }

    /** Starts a server answering from a data file. */
    public static ApiServer startWithFile(File dataFile) throws IOException {
        return new ApiServer(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Every request so far, in order. */
    public List<Call> calls() {
        synchronized (mCalls) {
            return new ArrayList<>(mCalls);
        }
    }

    /** The requests made to one service, in order. */
    public List<Call> calls(String service) {
        List<Call> list = new ArrayList<>();
        for (Call call : calls()) {
            if (call.service.equals(service)) {
                list.add(call);
            }
        }
        return list;
    }

    /** The parameters of the latest request to the service, or null if it was never asked. */
    public Map<String, String> last(String service) {
        List<Call> list = calls(service);
        return list.isEmpty() ? null : list.get(list.size() - 1).params;
    }

    /** The directory where uploaded files are stored under their keys. */
    public File uploadDir() {
        return mUploadDir;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
        }
        if (path.startsWith("/api/")) {
            String service = path.substring(5);
            mCalls.add(new Call(service, params));
            Object answer = answer(service);
            if (answer == null) {
                send(exchange, 404, "{\"ret\":404,\"msg\":\"no data for " + service + "\"}");
            } else {
                JSONObject reply = new JSONObject(true);
                reply.put("ret", 200);
                reply.put("msg", "");
                reply.put("data", answer);
                send(exchange, 200, reply.toJSONString());
            }
        } else if ("POST".equals(exchange.getRequestMethod()) && files.containsKey("file")) {
            // a Qiniu form upload: store the file under its key and answer the key
            String key = params.get("key");
            // The upload token is not checked, unlike Qiniu, which refuses a form upload without a
            // valid one.
            if (key == null || key.isEmpty()) {
                key = UUID.randomUUID().toString();
            }
            Files.write(stored(key).toPath(), files.get("file"));
            mCalls.add(new Call("upload", params));
            JSONObject reply = new JSONObject(true);
            reply.put("key", key);
            // A hex Java hash code of the bytes, not the content hash Qiniu answers.
            reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(files.get("file"))));
            send(exchange, 200, reply.toJSONString());
        } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")
                && stored(path.substring(7)).isFile()) {
            // an uploaded file loaded back from the config's qiniu_domain
            send(exchange, 200, Files.readAllBytes(stored(path.substring(7)).toPath()));
        } else {
            send(exchange, 404, "{}");
        }
    }

    private synchronized Object answer(String service) {
        Object value = mData.get(service);
        if (value instanceof JSONArray) {
            JSONArray turns = (JSONArray) value;
            if (turns.isEmpty()) {
                return null;
            }
            int turn = mTurns.containsKey(service) ? mTurns.get(service) : 0;
            mTurns.put(service, turn + 1);
            return turns.get(Math.min(turn, turns.size() - 1));
        }
        return value;
    }

    /** Where an upload is stored under its key. */
    private File stored(String key) {
        return new File(mUploadDir, key.replace('/', '_'));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    params.put(name, fileName);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String attribute) {
        String marker = " " + attribute + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + attribute + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + marker.length());
        return headers.substring(i + marker.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
