// Stand-in for the app's backend: the JSON store behind BackendServer (collection name -> list of JSON objects),
// loaded from the seed files and saved back to the store file after each write.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class JsonStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Path storeFile;

    /** Seeds: every JSON array in seedDir/<collection>.json; a collection present in the store file replaces its seed. */
    JsonStore(Path seedDir, Path storeFile) {
        this.storeFile = storeFile;
        try {
            if (Files.isDirectory(seedDir)) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(seedDir, "*.json")) {
                    for (Path f : files) {
                        JsonElement e = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8));
                        if (e.isJsonArray()) {
                            String name = f.getFileName().toString();
                            collections.put(name.substring(0, name.length() - 5), objects(e.getAsJsonArray()));
                        }
                    }
                }
            }
            if (Files.isRegularFile(storeFile)) {
                JsonObject saved = JsonParser.parseString(Files.readString(storeFile, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> c : saved.entrySet()) {
                    collections.put(c.getKey(), objects(c.getValue().getAsJsonArray()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Items whose fields equal the given values (compared as text); a null condition map matches nothing. */
    synchronized List<JsonObject> find(String collection, Map<String, String> where) {
        List<JsonObject> out = new ArrayList<>();
        if (where == null) return out;
        for (JsonObject item : list(collection)) {
            if (matches(item, where)) out.add(item.deepCopy());
        }
        return out;
    }

    synchronized JsonObject insert(String collection, Map<String, JsonElement> fields) {
        List<JsonObject> items = list(collection);
        JsonObject item = new JsonObject();
        if (!fields.containsKey("id")) {
            long max = 0;
            for (JsonObject o : items) {
                try {
                    max = Math.max(max, Long.parseLong(text(o.get("id"))));
                } catch (NumberFormatException ignored) {
                    // a non-numeric id takes no part in numbering
                }
            }
            item.addProperty("id", max + 1);
        }
        fields.forEach(item::add);
        items.add(item);
        save();
        return item.deepCopy();
    }

    /** Merges the fields (all but id) into every matching item; returns the updated items. */
    synchronized List<JsonObject> update(String collection, Map<String, String> where, Map<String, JsonElement> fields) {
        List<JsonObject> out = new ArrayList<>();
        if (where == null) return out;
        for (JsonObject item : list(collection)) {
            if (matches(item, where)) {
                fields.forEach((k, v) -> { if (!k.equals("id")) item.add(k, v); });
                out.add(item.deepCopy());
            }
        }
        if (!out.isEmpty()) save();
        return out;
    }

    synchronized int delete(String collection, Map<String, String> where) {
        int n = 0;
        if (where == null) return 0;
        for (Iterator<JsonObject> it = list(collection).iterator(); it.hasNext(); ) {
            if (matches(it.next(), where)) {
                it.remove();
                n++;
            }
        }
        if (n > 0) save();
        return n;
    }

    private List<JsonObject> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    static boolean matches(JsonObject item, Map<String, String> where) {
        for (Map.Entry<String, String> w : where.entrySet()) {
            if (!matches(item, w.getKey(), w.getValue())) return false;
        }
        return true;
    }

    /**
     * One condition. The key is an item field ("a|b": either field equals the value), or a field with an
     * operator: "<field" the field is numerically below the value; "@field" the field is one of the values
     * listed in it ("[12,9]" or "12,9").
     */
    private static boolean matches(JsonObject item, String key, String value) {
        if (key.startsWith("<")) {
            try {
                return Double.parseDouble(text(item.get(key.substring(1)))) < Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (key.startsWith("@")) {
            JsonElement v = item.get(key.substring(1));
            if (v == null) return false;
            for (String listed : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (listed.equals(text(v))) return true;
            }
            return false;
        }
        for (String field : key.split("\\|")) {
            JsonElement v = item.get(field);
            if (v != null && value.equals(text(v))) return true;
        }
        return false;
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void save() {
        JsonObject all = new JsonObject();
        collections.forEach((name, items) -> {
            JsonArray a = new JsonArray();
            items.forEach(a::add);
            all.add(name, a);
        });
        try {
            Path dir = storeFile.toAbsolutePath().getParent();
            Files.createDirectories(dir);
            Path tmp = Files.createTempFile(dir, "backend-store", ".tmp");
            Files.writeString(tmp, GSON.toJson(all), StandardCharsets.UTF_8);
            Files.move(tmp, storeFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
