// Stand-in for the app's backend (not available here): the store behind it. Tables are lists of
// JSON objects, seeded from the plain files in stubs/backend/data and changed by the requests.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables by name ("users", "meets", "follows", ...). Each file data/NAME.json is a JSON array that
 * becomes table NAME; data/config.json is one object (navigation, pages, versions, dictionaries).
 * Tables that no file seeds start empty. Callers synchronise on the store (the server does).
 */
final class Store {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    JSONObject config = new JSONObject();
    private final File stateFile;
    private boolean changed;

    Store(File dataDir, File stateFile) throws IOException {
        this.stateFile = stateFile;
        if (stateFile != null && stateFile.isFile()) {
            JSONObject st = JSON.parseObject(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8));
            config = st.getJSONObject("config");
            JSONObject t = st.getJSONObject("tables");
            for (String k : t.keySet()) {
                tables.put(k, toList(t.getJSONArray(k)));
            }
            return;
        }
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data directory: " + dataDir.getAbsolutePath());
        }
        for (File f : files) {
            String name = f.getName().substring(0, f.getName().length() - 5);
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (name.equals("config")) {
                config = JSON.parseObject(text);
            } else {
                tables.put(name, toList(JSON.parseArray(text)));
            }
        }
        for (JSONObject m : all("meets")) {
            placeInTime(m);
        }
    }

    private static List<JSONObject> toList(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    /**
     * Meets in the data give their time relative to today ("day": days from today, "at": "HH:mm",
     * "hours": length), so that today's, coming and past lists have content whenever it runs.
     */
    static void placeInTime(JSONObject m) {
        if (!m.containsKey("day")) {
            return;
        }
        Calendar c = Calendar.getInstance();
        String[] hm = m.getString("at") == null ? new String[]{"10", "00"} : m.getString("at").split(":");
        c.add(Calendar.DAY_OF_MONTH, m.getIntValue("day"));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        if (m.getBooleanValue("liveNow")) {
            start = System.currentTimeMillis() - 30 * 60 * 1000L;
        }
        long end = start + (long) (m.getDoubleValue("hours") <= 0 ? 2 : m.getDoubleValue("hours")) * 3600 * 1000L;
        m.put("startTime", fmt(start));
        m.put("endTime", fmt(end));
        m.put("startTimestamp", (int) (start / 1000));
        m.put("endTimestamp", (int) (end / 1000));
    }

    static String fmt(long t) {
        return china(TIME).format(new Date(t));
    }

    /** The app reads every server time as China time (GMT+8). */
    static SimpleDateFormat china(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f;
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    static long parse(String s) {
        try {
            return china(TIME).parse(s).getTime();
        } catch (Exception e) {
            try {
                return china("yyyy-MM-dd").parse(s).getTime();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    List<JSONObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject find(String table, String key, Object value) {
        for (JSONObject o : all(table)) {
            if (Backend.eq(o.get(key), value)) {
                return o;
            }
        }
        return null;
    }

    JSONObject last(String table, String key, Object value) {
        List<JSONObject> l = all(table);
        for (int i = l.size() - 1; i >= 0; i--) {
            if (Backend.eq(l.get(i).get(key), value)) {
                return l.get(i);
            }
        }
        return null;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first row whose fields equal the pairs key, value, key, value... */
    JSONObject match(String table, Object... kv) {
        for (JSONObject o : all(table)) {
            if (matches(o, kv)) {
                return o;
            }
        }
        return null;
    }

    List<JSONObject> matchAll(String table, Object... kv) {
        return where(table, o -> matches(o, kv));
    }

    private static boolean matches(JSONObject o, Object[] kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (!Backend.eq(o.get(String.valueOf(kv[i])), kv[i + 1])) {
                return false;
            }
        }
        return true;
    }

    int count(String table, Object... kv) {
        return matchAll(table, kv).size();
    }

    /** Next number for the id field of a table (one more than the largest in use). */
    int nextId(String table, String idKey) {
        int max = 0;
        for (JSONObject o : all(table)) {
            try {
                max = Math.max(max, Integer.parseInt(String.valueOf(o.get(idKey))));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not count
            }
        }
        return max + 1;
    }

    /** Adds a row; an absent id field gets the next number. */
    JSONObject insert(String table, String idKey, JSONObject row) {
        if (idKey != null && !row.containsKey(idKey)) {
            row.put(idKey, nextId(table, idKey));
        }
        all(table).add(row);
        changed = true;
        return row;
    }

    int delete(String table, Predicate<JSONObject> p) {
        int before = all(table).size();
        all(table).removeIf(p);
        int n = before - all(table).size();
        if (n > 0) {
            changed = true;
        }
        return n;
    }

    int deleteMatch(String table, Object... kv) {
        return delete(table, o -> matches(o, kv));
    }

    /** Marks the store changed (after editing a row in place). */
    void touch() {
        changed = true;
    }

    void saveIfChanged() {
        if (!changed || stateFile == null) {
            changed = false;
            return;
        }
        changed = false;
        JSONObject st = new JSONObject(true);
        st.put("config", config);
        st.put("tables", new JSONObject(new LinkedHashMap<String, Object>(tables)));
        try {
            Files.write(stateFile.toPath(), JSON.toJSONString(st, SerializerFeature.PrettyFormat,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Backend.log("could not save state: " + e);
        }
    }
}
