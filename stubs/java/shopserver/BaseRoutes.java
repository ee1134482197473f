/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that every
 * area shares (the region tree).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class BaseRoutes {
    private BaseRoutes() {
    }

    static void register(ShopServer s) {
        // The children of one region (aid 0: the provinces), as a bare array of {area_id, area_name}.
        s.route("block/area_child", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : req.store().where("areas", "parent_id", req.param("aid", "0"))) {
                JSONObject row = new JSONObject(true);
                row.put("area_id", a.getString("area_id"));
                row.put("area_name", a.getString("area_name"));
                list.add(row);
            }
            return list;
        });
    }
}
