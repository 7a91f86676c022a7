// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Data.
package shopapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's memory: the seed's collections (users, shops, regions, categories, products,
 * adverts, reports, pages, chat) as fastjson objects, plus what the running server issues: login
 * tokens, SMS codes and the site's session. Callers hold the lock of this object (ShopApi runs handlers under it).
 */
class Data {
    final JSONObject db;
    /** access token → user id */
    final Map<String, Long> tokens = new HashMap<String, Long>();
    /** telephone → the last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** The site's session: the user of the last successful sign-in (0 none), whom the site's pages take as the viewer */
    long viewer;
    private final SecureRandom random = new SecureRandom();

    private Data(JSONObject db) {
        this.db = db;
        for (String k : new String[]{"users", "shops", "regions", "categories", "products", "adverts", "reports"}) {
            if (db.getJSONArray(k) == null) db.put(k, new JSONArray());
        }
        if (db.getJSONObject("pages") == null) db.put("pages", new JSONObject());
        if (db.getJSONArray("reportsfiled") == null) db.put("reportsfiled", new JSONArray());
    }

    /** The seed file, and beside it each seed-*.json: their collections are appended to the seed's. */
    static Data load(Path seed) throws IOException {
        JSONObject db = read(seed);
        try (java.nio.file.DirectoryStream<Path> more = Files.newDirectoryStream(seed.toAbsolutePath().getParent(), "seed-*.json")) {
            java.util.List<Path> files = new java.util.ArrayList<Path>();
            for (Path p : more) files.add(p);
            java.util.Collections.sort(files);
            for (Path p : files) {
                for (Map.Entry<String, Object> e : read(p).entrySet()) {
                    Object mine = db.get(e.getKey());
                    if (mine instanceof JSONArray && e.getValue() instanceof JSONArray) ((JSONArray) mine).addAll((JSONArray) e.getValue());
                    else if (mine instanceof JSONObject && e.getValue() instanceof JSONObject) ((JSONObject) mine).putAll((JSONObject) e.getValue());
                    else db.put(e.getKey(), e.getValue());
                }
            }
        }
        return new Data(db);
    }

    private static JSONObject read(Path file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    JSONArray list(String name) {
        return db.getJSONArray(name);
    }

    /** The first element of a collection whose field equals the value (compared as text), or null. */
    JSONObject find(String coll, String field, Object value) {
        if (value == null) return null;
        for (Object o : list(coll)) {
            JSONObject j = (JSONObject) o;
            Object v = j.get(field);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) return j;
        }
        return null;
    }

    long nextId(String coll) {
        long max = 0;
        for (Object o : list(coll)) max = Math.max(max, ((JSONObject) o).getLongValue("id"));
        return max + 1;
    }

    JSONObject user(long id) {
        return find("users", "id", id);
    }

    JSONObject shop(long id) {
        return find("shops", "id", id);
    }

    /** A user by login name: the username or the telephone. */
    JSONObject userByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        JSONObject u = find("users", "username", login);
        return u != null ? u : find("users", "telephone", login);
    }

    String newToken(long userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        String t = sb.toString();
        tokens.put(t, userId);
        return t;
    }

    String newSmsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }
}
