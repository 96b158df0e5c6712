// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the endpoints declared in
// stubs/backend/routes.json from a JSON store (seeds in stubs/backend/seed/, state saved to the backend.store file).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes: routes.json maps an endpoint (the last path segment(s) of the request; a last segment "*" matches any
 * name) to a spec {"op", "collection", "match": {itemField: requestParam}, "response": template, "code": httpCode}.
 * Ops: find, one, count, insert, update, upsert (update the matching items, else insert one holding the match
 * fields), delete, config, file, error, otp. Template strings "$items", "$item", "$count", "$id" and "$param.NAME"
 * are replaced; without a template the bare result is sent. Writes store the request's params plus the spec's "set"
 * template (filled the same way; null values left out). A spec's "require": {"collection", "match", "response",
 * "code"} must find an item (a missing request value finds none) before the op runs; otherwise its response
 * (default: 404 not found) is sent. otp makes a new 6-digit code for the number in the param named by "param" and
 * keeps it per number in the collection as {phone, otp}, where the SMS would take it from.
 * System properties: backend.dir (default stubs/backend), backend.store (default target/backend-store.json).
 */
public final class BackendServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dir;
    private final Path uploadDir;
    private final JsonObject routes;
    private final JsonStore store;
    private final SecureRandom random = new SecureRandom();

    private BackendServer(HttpServer server, Path dir, Path storeFile) throws IOException {
        this.server = server;
        this.dir = dir;
        this.uploadDir = storeFile.toAbsolutePath().getParent().resolve("backend-uploads");
        this.routes = JsonParser.parseString(Files.readString(dir.resolve("routes.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        this.store = new JsonStore(dir.resolve("seed"), storeFile);
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 at the port (0 = any free port). */
    public static BackendServer start(int port) {
        Path dir = Path.of(System.getProperty("backend.dir", "stubs/backend"));
        Path storeFile = Path.of(System.getProperty("backend.store", "target/backend-store.json"));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer backend = new BackendServer(http, dir, storeFile);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "8080");
        System.out.println(start(Integer.parseInt(port)).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
            JsonObject spec = route(path);
            if (spec == null) {
                sendJson(ex, 404, error("unknown endpoint: " + path));
                return;
            }
            Map<String, JsonElement> params = RequestParams.read(ex, uploadDir);
            answer(ex, path, spec, params);
        } catch (RuntimeException e) {
            sendJson(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The longest path suffix declared in routes.json; then the same with the last segment as "*". */
    private JsonObject route(String path) {
        List<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < segments.size(); i++) {
                JsonElement spec = routes.get(String.join("/", segments.subList(i, segments.size())));
                if (spec != null && spec.isJsonObject()) return spec.getAsJsonObject();
            }
            segments.set(segments.size() - 1, "*");
        }
        return null;
    }

    private void answer(HttpExchange ex, String path, JsonObject spec, Map<String, JsonElement> params) throws IOException {
        String op = str(spec, "op", "");
        String collection = str(spec, "collection", "");
        int code = spec.has("code") ? spec.get("code").getAsInt() : 200;
        boolean write = op.equals("update") || op.equals("delete") || op.equals("upsert");
        if (spec.has("require")) {
            JsonObject require = spec.getAsJsonObject("require");
            if (store.find(str(require, "collection", ""), where(require, params, true)).isEmpty()) {
                boolean hasResponse = require.has("response");
                int failCode = require.has("code") ? require.get("code").getAsInt() : hasResponse ? 200 : 404;
                sendJson(ex, failCode, hasResponse ? fill(require.get("response"), Map.of(), params) : error("not found"));
                return;
            }
        }
        Map<String, String> where = where(spec, params, write);
        Map<String, JsonElement> fields = writeFields(spec, params);
        Map<String, JsonElement> vars = new LinkedHashMap<>();
        JsonElement result;
        switch (op) {
            case "find", "one", "count" -> {
                List<JsonObject> items = store.find(collection, where);
                vars.put("$items", array(items));
                vars.put("$item", items.isEmpty() ? JsonNull.INSTANCE : items.get(0));
                vars.put("$count", new JsonPrimitive(items.size()));
                if (op.equals("one") && items.isEmpty()) {
                    sendJson(ex, 404, error("not found"));
                    return;
                }
                if (op.equals("count")) result = vars.get("$count");
                else if (op.equals("one") || where.containsKey("id")) result = vars.get("$item");
                else result = vars.get("$items");
            }
            case "insert" -> {
                JsonObject item = store.insert(collection, fields);
                vars.put("$item", item);
                vars.put("$items", array(List.of(item)));
                vars.put("$id", item.get("id"));
                vars.put("$count", new JsonPrimitive(1));
                result = item;
            }
            case "update" -> {
                List<JsonObject> items = store.update(collection, where, fields);
                vars.put("$items", array(items));
                vars.put("$item", items.isEmpty() ? JsonNull.INSTANCE : items.get(0));
                vars.put("$count", new JsonPrimitive(items.size()));
                result = vars.get("$items");
            }
            case "upsert" -> {
                List<JsonObject> items = store.update(collection, where, fields);
                if (items.isEmpty()) {
                    Map<String, JsonElement> inserted = new LinkedHashMap<>(fields);
                    if (where != null) where.forEach((k, value) -> inserted.putIfAbsent(k, new JsonPrimitive(value)));
                    items = List.of(store.insert(collection, inserted));
                }
                vars.put("$items", array(items));
                vars.put("$item", items.get(0));
                vars.put("$id", items.get(0).get("id"));
                vars.put("$count", new JsonPrimitive(items.size()));
                result = items.get(0);
            }
            case "delete" -> {
                vars.put("$count", new JsonPrimitive(store.delete(collection, where)));
                result = vars.get("$count");
            }
            case "config" -> {
                String text = Files.readString(dir.resolve("seed/config.json"), StandardCharsets.UTF_8);
                result = JsonParser.parseString(text.replace("${base}", baseUrl()));
                vars.put("$item", result);
            }
            case "file" -> {
                sendFile(ex, spec, params, path);
                return;
            }
            case "otp" -> {
                String phone = otpPhone(params.get(str(spec, "param", "")));
                if (phone.isEmpty()) {
                    sendJson(ex, 400, error("no mobile number"));
                    return;
                }
                Map<String, JsonElement> otp = Map.of("phone", new JsonPrimitive(phone),
                        "otp", new JsonPrimitive(String.format("%06d", random.nextInt(1_000_000))));
                if (store.update(collection, Map.of("phone", phone), otp).isEmpty()) store.insert(collection, otp);
                result = new JsonPrimitive(1);
            }
            case "error" -> {
                code = spec.has("code") ? code : 500;
                result = error("error");
            }
            default -> {
                sendJson(ex, 500, error("unknown op in route: " + op));
                return;
            }
        }
        JsonElement response = spec.has("response") ? fill(spec.get("response"), vars, params) : result;
        sendJson(ex, code, response);
    }

    /** The number in the OTP request's otp_data: Base64 of {"mobile", "security_code"}, as ParamMobile builds it. */
    private static String otpPhone(JsonElement otpData) {
        String json = new String(Base64.getDecoder().decode(JsonStore.text(otpData)), StandardCharsets.UTF_8);
        return JsonStore.text(JsonParser.parseString(json).getAsJsonObject().get("mobile"));
    }

    /** itemField -> request value for each "match" entry; a missing request value is skipped (reads) or matches nothing (writes). */
    private static Map<String, String> where(JsonObject spec, Map<String, JsonElement> params, boolean write) {
        Map<String, String> where = new LinkedHashMap<>();
        if (!spec.has("match")) return write ? null : where;
        for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("match").entrySet()) {
            JsonElement value = params.get(m.getValue().getAsString());
            if (value != null) where.put(m.getKey(), JsonStore.text(value));
            else if (write) return null;
        }
        return where;
    }

    /** The request's params plus the spec's "set" template filled from them (null values left out). */
    private static Map<String, JsonElement> writeFields(JsonObject spec, Map<String, JsonElement> params) {
        Map<String, JsonElement> fields = new LinkedHashMap<>(params);
        if (spec.has("set")) {
            fill(spec.get("set"), Map.of(), params).getAsJsonObject().entrySet().forEach(e -> {
                if (!e.getValue().isJsonNull()) fields.put(e.getKey(), e.getValue());
            });
        }
        return fields;
    }

    private static JsonElement fill(JsonElement template, Map<String, JsonElement> vars, Map<String, JsonElement> params) {
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            template.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), fill(e.getValue(), vars, params)));
            return out;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            template.getAsJsonArray().forEach(e -> out.add(fill(e, vars, params)));
            return out;
        }
        if (template.isJsonPrimitive() && template.getAsJsonPrimitive().isString()) {
            String s = template.getAsString();
            if (s.startsWith("$param.")) return params.getOrDefault(s.substring(7), JsonNull.INSTANCE);
            if (s.equals("$items") || s.equals("$item") || s.equals("$count") || s.equals("$id")) {
                return vars.getOrDefault(s, JsonNull.INSTANCE);
            }
        }
        return template;
    }

    /** The file named by the spec's "name", else by the request param named in "param", else by the last path segment. */
    private void sendFile(HttpExchange ex, JsonObject spec, Map<String, JsonElement> params, String path) throws IOException {
        String name = spec.has("name") ? spec.get("name").getAsString()
                : spec.has("param") ? JsonStore.text(params.get(spec.get("param").getAsString()))
                : path.substring(path.lastIndexOf('/') + 1);
        Path file = name.isEmpty() ? null : dir.resolve("files").resolve(Path.of(name).getFileName());
        if (file == null || !Files.isRegularFile(file)) {
            sendJson(ex, 404, error("no file: " + name));
            return;
        }
        String type = Files.probeContentType(file);
        if (type == null) type = name.toLowerCase().endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) ? o.get(key).getAsString() : fallback;
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
