/*
 * Stand-in for the shop's HTTP server (not the app's code): the shop's data, in memory, loaded
 * from the plain data file stubs/data/seed.json (one array of rows per table; a time written
 * now+Nh or now-Nh is that many hours from the moment the data is loaded).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Store {
    private final String seed;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();

    public Store(String seedJson) {
        this.seed = seedJson;
        reset();
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        tables.clear();
        String timed = Pattern.compile("now([+-]\\d+)h").matcher(seed).replaceAll(m -> new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * 3600000L)));
        JSONObject all = JSON.parseObject(timed, Feature.OrderedField);
        for (String name : all.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray arr = all.getJSONArray(name);
            for (int i = 0; i < arr.size(); i++) {
                rows.add(arr.getJSONObject(i));
            }
            tables.put(name, rows);
        }
    }

    /** The rows of a table (created empty when new); callers lock the store when they change it. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    /** Rows whose field equals the value (compared as strings). */
    public synchronized List<JSONObject> where(String table, String field, Object value) {
        return where(table, r -> String.valueOf(value).equals(r.getString(field)));
    }

    public synchronized JSONObject find(String table, String field, Object value) {
        List<JSONObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized JSONObject byId(String table, Object id) {
        return find(table, "id", id);
    }

    /** Adds a row; gives it the next numeric id when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (row.getString("id") == null) {
            row.put("id", String.valueOf(nextId(table)));
        }
        table(table).add(row);
        return row;
    }

    public synchronized int nextId(String table) {
        int max = 0;
        for (JSONObject r : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(r.getString("id")));
            } catch (Exception ignored) {
            }
        }
        return max + 1;
    }

    public synchronized boolean delete(String table, Predicate<JSONObject> p) {
        return table(table).removeIf(p);
    }

    /** The name of a region, or "" for an unknown id. */
    public synchronized String areaName(String areaId) {
        JSONObject a = find("areas", "area_id", areaId);
        return a == null ? "" : a.getString("area_name");
    }

    /** Rows of one page: page counts from 1. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
