/*
 * Stand-in for the shop's HTTP server (not the app's code): one parsed request.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public String method;
    public String host;
    public String path;
    /** "controller/action", from ?controller=&action= or from the first two path segments. */
    public String route;
    /**
     * Query, form and multipart fields, and the key/value pairs of the path after the route; a
     * name[] sent more than once in a query or form holds its values joined with commas.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart files by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public ShopServer server;
    /** The session's user row, or null when the request carries no logged-in session. */
    public JSONObject user;
    public String sessionId;

    public String param(String key) {
        return params.get(key);
    }

    public String param(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public Store store() {
        return server.store;
    }
}
