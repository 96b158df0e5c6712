// Stand-in for the app's backend: reads a request's params for BackendServer, merging the query string,
// a form-urlencoded body, a JSON object body and multipart fields (file parts saved to the upload folder).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RequestParams {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private RequestParams() {
    }

    static Map<String, JsonElement> read(HttpExchange ex, Path uploadDir) throws IOException {
        Map<String, JsonElement> params = new LinkedHashMap<>();
        addUrlEncoded(ex.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) return params;
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String type = contentType == null ? "" : contentType.toLowerCase();
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (type.startsWith("multipart/") && b.find()) {
            addMultipart(body, b.group(1), params, uploadDir);
            return params;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json") || text.trim().startsWith("{")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> params.put(e.getKey(), e.getValue()));
        } else {
            addUrlEncoded(text, params);
        }
        return params;
    }

    private static void addUrlEncoded(String raw, Map<String, JsonElement> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), new JsonPrimitive(URLDecoder.decode(v, StandardCharsets.UTF_8)));
        }
    }

    private static void addMultipart(byte[] body, String boundary, Map<String, JsonElement> params, Path uploadDir) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int from = headersEnd + 4;
                int to = Math.max(from, next - 2); // the CRLF before the next delimiter
                Matcher name = NAME.matcher(headers);
                Matcher file = FILENAME.matcher(headers);
                if (name.find()) {
                    if (file.find()) {
                        Files.createDirectories(uploadDir);
                        String original = Path.of(file.group(1)).getFileName().toString();
                        String saved = UUID.randomUUID() + "-" + original;
                        Files.write(uploadDir.resolve(saved), Arrays.copyOfRange(body, from, to));
                        params.put(name.group(1), new JsonPrimitive(saved));
                    } else {
                        params.put(name.group(1), new JsonPrimitive(new String(body, from, to - from, StandardCharsets.UTF_8)));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
