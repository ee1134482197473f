/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * idle screens call (a user's second-hand items, kept as `goods` rows with is_idle "1").
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class IdleRoutes {
    private IdleRoutes() {
    }

    static void register(ShopServer s) {
        s.route("user_api/idle_update", IdleRoutes::idleUpdate);
        s.route("user_api/getMyIdle", IdleRoutes::myIdle);
    }

    private static boolean mine(Req req, JSONObject g) {
        return "1".equals(g.getString("is_idle")) && req.user.getString("id").equals(g.getString("user_id"));
    }

    /** Adds an item when no id comes, else updates the user's item with that id. */
    private static Object idleUpdate(Req req) {
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return ShopServer.state(0, "请输入名称");
        }
        String id = req.param("id", "");
        JSONObject g = id.isEmpty() ? new JSONObject(true) : req.store().byId("goods", id);
        if (g == null || !id.isEmpty() && !mine(req, g)) {
            return ShopServer.state(0, "闲置不存在");
        }
        List<String> photos = new ArrayList<>();
        for (String p : req.param("_imgList", "").split(",")) {
            if (!p.isEmpty()) {
                photos.add(p);
            }
        }
        String sell = req.param("_sell_price[0]", "");
        String rent = req.param("_cost_price[0]", "");
        synchronized (req.store()) {
            g.put("name", name);
            if (id.isEmpty() || !photos.isEmpty()) {
                g.put("img", req.param("img", photos.isEmpty() ? "" : photos.get(0)));
                g.put("ad_img", req.param("ad_img", ""));
                g.put("photo", new JSONArray(new ArrayList<>(photos)));
            }
            g.put("sell_price", SellerRoutes.money(sell.isEmpty() ? rent : sell));
            g.put("market_price", SellerRoutes.money(req.param("_market_price[0]", "0")));
            g.put("cost_price", SellerRoutes.money(rent));
            g.put("store_nums", req.param("_store_nums[0]", "1"));
            g.put("category", new JSONArray(new ArrayList<>(List.of(req.param("_goods_category[]", "26")))));
            g.put("is_sell", sell.isEmpty() ? "0" : "1");
            g.put("content", req.param("content", ""));
            g.put("search_words", req.param("search_words", ""));
            g.put("unit", req.param("unit", "个"));
            g.put("sort", req.param("sort", "99"));
            g.put("is_delivery_fee", req.param("is_delivery_fee", "0"));
            g.put("weight", req.param("_weight[0]", "0"));
            if (id.isEmpty()) {
                String time = SellerRoutes.now();
                g.put("goods_no", "XZ" + System.currentTimeMillis());
                g.put("seller_id", "0");
                g.put("user_id", req.user.getString("id"));
                g.put("is_idle", "1");
                g.put("shiyi", "0");
                g.put("sex", "0");
                g.put("by_shiyi_id", "0");
                g.put("up_time", time);
                g.put("down_time", "2099/01/01 00:00:00");
                g.put("create_time", time);
                g.put("rush_star_time", req.param("rush_star_time", ""));
                g.put("rush_end_time", req.param("rush_end_time", ""));
                g.put("favorite", "0");
                g.put("is_del", "0");
                g.put("spec", new JSONArray());
                req.store().insert("goods", g);
            }
            JSONObject p = req.store().find("products", "goods_id", g.getString("id"));
            if (p == null) {
                p = new JSONObject(true);
                p.put("goods_id", g.getString("id"));
                p.put("products_no", g.getString("goods_no") + "-1");
                p.put("spec_array", "[]");
                req.store().insert("products", p);
            }
            for (String k : new String[]{"store_nums", "sell_price", "market_price", "cost_price", "weight"}) {
                p.put(k, g.getString(k));
            }
        }
        return ShopServer.state(1, id.isEmpty() ? "发布成功" : "修改成功");
    }

    private static Object myIdle(Req req) {
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        List<JSONObject> rows = req.store().where("goods", g -> mine(req, g));
        rows.sort(Comparator.comparingInt((JSONObject g) -> Integer.parseInt(g.getString("id"))).reversed());
        JSONArray data = new JSONArray();
        for (JSONObject g : Store.page(rows, req.intParam("page", 1), SellerRoutes.PAGE_SIZE)) {
            JSONObject o = SellerRoutes.pick(g, "id", "name", "sell_price", "market_price", "cost_price", "store_nums", "img");
            o.put("img", SellerRoutes.abs(o.getString("img")));
            data.add(o);
        }
        return ShopServer.ok(data);
    }
}
