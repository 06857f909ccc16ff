/*
 * Part of the stand-in for the shop's backend (see Server). The shop's data in memory: one
 * collection (a JSON array of records) per seed file seed/NAME.json, loaded at each start. Records
 * are Gson JsonObjects, changed in place; ids are numeric strings.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, JsonArray> collections = new HashMap<>();

    static Store load(Path seedDir) throws IOException {
        Store store = new Store();
        try (DirectoryStream<Path> files = java.nio.file.Files.newDirectoryStream(seedDir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replaceFirst("\\.json$", "");
                try (Reader reader = java.nio.file.Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    store.collections.put(name, JsonParser.parseReader(reader).getAsJsonArray());
                }
            }
        }
        return store;
    }

    /** The collection's records (an empty collection is made for a name no seed file has). */
    public JsonArray all(String collection) {
        return collections.computeIfAbsent(collection, k -> new JsonArray());
    }

    /** The first record whose field holds the value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : all(collection)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The records whose field holds the value, in stored order. */
    public List<JsonObject> where(String collection, String field, String value) {
        return filter(collection, o -> value.equals(str(o, field)));
    }

    public List<JsonObject> filter(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** Adds a copy of the record under a new id in idField (its first field) and gives the id. */
    public String insert(String collection, String idField, JsonObject record) {
        String id = newId(collection, idField);
        JsonObject stored = new JsonObject();
        stored.addProperty(idField, id);
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            stored.add(field.getKey(), field.getValue());
        }
        all(collection).add(stored);
        return id;
    }

    /** Sets each of the given fields on the record whose idField holds id; false if none does. */
    public boolean update(String collection, String idField, String id, JsonObject fields) {
        JsonObject record = find(collection, idField, id);
        if (record == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            record.add(field.getKey(), field.getValue());
        }
        return true;
    }

    /** Removes the records whose field holds the value; gives how many went. */
    public int remove(String collection, String field, String value) {
        int removed = 0;
        for (Iterator<JsonElement> it = all(collection).iterator(); it.hasNext(); ) {
            if (value.equals(str(it.next().getAsJsonObject(), field))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** One more than the largest numeric id in the collection's idField. */
    public String newId(String collection, String idField) {
        long max = 0;
        for (JsonElement e : all(collection)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), idField)));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part
            }
        }
        return String.valueOf(max + 1);
    }

    /** The collection as JSON text (tests read what the server holds through this). */
    public String json(String collection) {
        return all(collection).toString();
    }

    /** The field as a string ("" when absent or null). */
    public static String str(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
