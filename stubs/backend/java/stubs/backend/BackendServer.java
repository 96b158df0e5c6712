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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes: routes.json maps an endpoint (the last path segment(s) of the request; a last segment "*" matches any
 * name) to a spec {"op", "collection", "match": {itemField: requestParam}, "response": template, "code": httpCode}.
 * Ops: find, one, count, insert, update, upsert (update the matching items, else insert one holding the match
 * fields), delete, stats, config, file, error, otp. Template strings "$items", "$item", "$count", "$id", "$now" and
 * "$param.NAME" are replaced ("$item.a.b", "$param.a.b" read into a JSON object or JSON text); without a template
 * the bare result is sent. Writes store the request's params plus the spec's "set" template (filled the same way;
 * null values left out). A spec's "require": {"collection", "match", "response", "code"} must find an item (a
 * missing request value finds none) before the op runs; otherwise its response (default: 404 not found) is sent.
 * "exists": {"collection", "match"} sets "$exists" to 1 or 0 before the op. Read items are cut to the first of each
 * value of the spec's "distinct" field, passed through its "derive" ("paid_result": PaidResults.result), and
 * "$items" holds each filled with the spec's "each" template. A match key "?field" is skipped when the request
 * value is empty or 0; a request param "a.b" reads into param a ("a.b" over an array lists each element's b).
 * "join": {field: {"collection", "match", "distinct", "each"}} sets the field of each read item to the items its
 * spec finds (a match value "$item.a.b" reads the read item; a missing value finds none), read and filled as above.
 * stats: the user's item is the last matched item that also matches the spec's "user" (a match; else 404); "$rank"
 * is 1 + the items whose "by" field is higher, "$count" the items, "$user", "$top" (of the item highest in "by")
 * and "$avg" (two decimals) the spec's "field" (a template; default "by").
 * otp makes a new 6-digit code for the number in the param named by "param" and keeps it per number in the
 * collection as {phone, otp}, where the SMS would take it from.
 * System properties: backend.dir (default stubs/backend), backend.store (default target/backend-store.json).
 */
public final class BackendServer {
    private static final DateTimeFormatter NOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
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
        Map<String, JsonElement> vars = new LinkedHashMap<>();
        if (spec.has("exists")) {
            JsonObject exists = spec.getAsJsonObject("exists");
            vars.put("$exists", new JsonPrimitive(found(exists, params).isEmpty() ? 0 : 1));
        }
        if (spec.has("require")) {
            JsonObject require = spec.getAsJsonObject("require");
            if (found(require, params).isEmpty()) {
                boolean hasResponse = require.has("response");
                int failCode = require.has("code") ? require.get("code").getAsInt() : hasResponse ? 200 : 404;
                sendJson(ex, failCode, hasResponse ? fill(require.get("response"), Map.of(), params) : error("not found"));
                return;
            }
        }
        Map<String, String> where = where(spec, params, write);
        Map<String, JsonElement> fields = writeFields(spec, params);
        JsonElement result;
        switch (op) {
            case "find", "one", "count" -> {
                List<JsonObject> items = read(spec, store.find(collection, where), params);
                vars.put("$items", each(spec, items, params));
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
                JsonObject item = read(spec, List.of(store.insert(collection, fields)), params).get(0);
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
            case "stats" -> {
                List<JsonObject> items = read(spec, store.find(collection, where), params);
                JsonObject userSpec = new JsonObject();
                userSpec.add("match", spec.get("user"));
                Map<String, String> user = where(userSpec, params, true);
                JsonObject mine = null;
                for (JsonObject item : items) {
                    if (user != null && JsonStore.matches(item, user)) mine = item;
                }
                if (mine == null) {
                    sendJson(ex, 404, error("not found"));
                    return;
                }
                String by = str(spec, "by", "");
                JsonElement f = spec.has("field") ? fill(spec.get("field"), vars, params) : new JsonPrimitive(by);
                String field = JsonStore.text(f);
                JsonObject top = mine;
                int rank = 1;
                double sum = 0;
                for (JsonObject item : items) {
                    if (number(item, by) > number(mine, by)) rank++;
                    if (number(item, by) > number(top, by)) top = item;
                    sum += number(item, field);
                }
                vars.put("$rank", new JsonPrimitive(rank));
                vars.put("$count", new JsonPrimitive(items.size()));
                vars.put("$user", mine.has(field) ? mine.get(field) : JsonNull.INSTANCE);
                vars.put("$top", top.has(field) ? top.get(field) : JsonNull.INSTANCE);
                vars.put("$avg", new JsonPrimitive(String.format(Locale.ENGLISH, "%.2f", sum / items.size())));
                result = vars.get("$rank");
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

    /**
     * itemField -> request value for each "match" entry; a missing request value is skipped (reads) or matches
     * nothing (writes); a "?field" key is skipped when the value is empty or 0.
     */
    private static Map<String, String> where(JsonObject spec, Map<String, JsonElement> params, boolean write) {
        Map<String, String> where = new LinkedHashMap<>();
        if (spec == null || !spec.has("match")) return write ? null : where;
        for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("match").entrySet()) {
            JsonElement value = param(params, m.getValue().getAsString());
            String key = m.getKey();
            if (key.startsWith("?")) {
                if (value == null || JsonStore.text(value).matches("0?")) continue;
                key = key.substring(1);
            }
            if (value != null) where.put(key, JsonStore.text(value));
            else if (write) return null;
        }
        return where;
    }

    /** The request param; "a.b" is field b of param a (a JSON object or JSON text). */
    private static JsonElement param(Map<String, JsonElement> params, String name) {
        String[] path = name.split("\\.");
        return path.length == 1 ? params.get(name) : path(params.get(path[0]), path, 1);
    }

    /** The value at path[from..] inside e, JSON text read as JSON (over an array: each element's); null when missing. */
    static JsonElement path(JsonElement e, String[] path, int from) {
        for (int i = from; i < path.length && e != null; i++) {
            e = json(e);
            if (e.isJsonArray()) {
                JsonArray out = new JsonArray();
                for (JsonElement x : e.getAsJsonArray()) out.add(path(x, path, i));
                return out;
            }
            e = e.isJsonObject() ? e.getAsJsonObject().get(path[i]) : null;
        }
        return e == null ? null : json(e);
    }

    /** A string holding a JSON object or array as that JSON, else e itself. */
    static JsonElement json(JsonElement e) {
        String text = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? e.getAsString().trim() : "";
        if (!text.startsWith("{") && !text.startsWith("[")) return e;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException ex) {
            return e;
        }
    }

    /** The items of a sub-spec's (require, exists, join) collection that its match finds; a missing request value finds none. */
    private List<JsonObject> found(JsonObject spec, Map<String, JsonElement> params) {
        return store.find(str(spec, "collection", ""), where(spec, params, true));
    }

    /** Read items cut to the first of each value of the spec's "distinct" field, passed through its "derive", then joined. */
    private List<JsonObject> read(JsonObject spec, List<JsonObject> items, Map<String, JsonElement> params) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        String distinct = str(spec, "distinct", null);
        for (JsonObject item : items) {
            if (distinct != null && !seen.add(JsonStore.text(item.get(distinct)))) continue;
            JsonObject o = str(spec, "derive", "").equals("paid_result") ? PaidResults.result(store, item) : item;
            if (spec.has("join")) join(spec.getAsJsonObject("join"), o, params);
            out.add(o);
        }
        return out;
    }

    /** Adds each field of the join to the item: the items its spec finds, read and filled like a route's "$items". */
    private void join(JsonObject join, JsonObject item, Map<String, JsonElement> params) {
        Map<String, JsonElement> p = new LinkedHashMap<>(params);
        p.put("$item", item);
        for (Map.Entry<String, JsonElement> j : join.entrySet()) {
            JsonObject spec = j.getValue().getAsJsonObject();
            item.add(j.getKey(), each(spec, read(spec, found(spec, p), p), p));
        }
    }

    /** The items, each filled with the spec's "each" template when it has one. */
    private static JsonArray each(JsonObject spec, List<JsonObject> items, Map<String, JsonElement> params) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) a.add(spec.has("each") ? fill(spec.get("each"), Map.of("$item", item), params) : item);
        return a;
    }

    static double number(JsonObject item, String field) {
        try {
            return Double.parseDouble(JsonStore.text(item.get(field)));
        } catch (NumberFormatException e) {
            return 0;
        }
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
            JsonElement value = null;
            if (s.startsWith("$param.")) value = param(params, s.substring(7));
            else if (s.startsWith("$item.")) value = path(vars.get("$item"), s.split("\\."), 1);
            else if (s.equals("$now")) value = new JsonPrimitive(LocalDateTime.now().format(NOW));
            else if (s.startsWith("$")) value = vars.get(s);
            if (s.startsWith("$")) return value == null ? JsonNull.INSTANCE : value;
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
