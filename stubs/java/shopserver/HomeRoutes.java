/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * home screens call (home blocks, category lists, search, shops).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class HomeRoutes {
    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 6;

    private HomeRoutes() {
    }

    static void register(ShopServer s) {
        // home blocks (index_api, one per block)
        s.route("index_api/home_banner", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : req.store().table("banners")) {
                out.add(row(b, "id", "name", "link").fluentPut("content", ShopServer.imageUrl(b.getString("content"))));
            }
            return out;
        });
        s.route("index_api/home_rush_goods", req -> list(first(goodsIn(req.store(), catTree(req.store(), "19")), 4),
                "id", "name", "img", "rush_star_time", "rush_end_time"));
        s.route("index_api/home_seller_goods", req -> {
            List<JSONObject> rows = goodsIn(req.store(), null);
            rows.removeIf(g -> !fromSeller(g));
            rows.sort((a, b) -> Integer.parseInt(b.getString("id")) - Integer.parseInt(a.getString("id")));
            return list(first(rows, 4), "id", "name", "img", "rush_star_time", "rush_end_time");
        });
        s.route("index_api/home_sellers", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject sl : first(sellers(req.store()), 4)) {
                data.add(shopRow(sl));
            }
            return ShopServer.ok(data);
        });

        // product lists: a category (with its sub-categories), or the franchise shops' goods
        s.route("index_api/pro_list", req -> {
            Store st = req.store();
            List<JSONObject> rows = goodsIn(st, catTree(st, req.param("cat", "")));
            if ("all".equals(req.param("sellerFlag"))) {
                rows.removeIf(g -> !fromSeller(g));
            }
            commend(rows, req.param("commendFlag"));
            return list(Store.page(rows, req.intParam("page", 1), PAGE_SIZE),
                    "id", "name", "sell_price", "market_price", "store_nums", "img", "rush_star_time", "rush_end_time");
        });

        // search: products by word (optionally in one shop), shops by keyword
        s.route("index_api/search_list", req -> {
            String word = req.param("word", "");
            String seller = req.param("seller_id");
            List<JSONObject> rows = goodsIn(req.store(), null);
            rows.removeIf(g -> !(g.getString("name").contains(word) || String.valueOf(g.getString("search_words")).contains(word))
                    || (seller != null && !seller.equals(g.getString("seller_id"))));
            return list(Store.page(rows, req.intParam("page", 1), PAGE_SIZE),
                    "id", "name", "sell_price", "market_price", "store_nums", "img");
        });
        s.route("ymzapi/search_seller", req -> {
            String word = req.param("keyword", "");
            List<JSONObject> rows = sellers(req.store());
            rows.removeIf(sl -> !(sl.getString("true_name").contains(word) || sl.getString("seller_name").contains(word)));
            JSONArray data = new JSONArray();
            for (JSONObject sl : Store.page(rows, req.intParam("page", 1), PAGE_SIZE)) {
                data.add(row(sl, "id", "seller_name", "true_name").fluentPut("logo", ShopServer.imageUrl(sl.getString("logo"))));
            }
            return ShopServer.ok(data);
        });

        // recommended shops, by province and city ("" = any)
        s.route("index_api/Recommend_shop", req -> {
            String province = req.param("province", "");
            String city = req.param("city", "");
            List<JSONObject> rows = sellers(req.store());
            rows.removeIf(sl -> (!province.isEmpty() && !province.equals(sl.getString("province")))
                    || (!city.isEmpty() && !city.equals(sl.getString("city"))));
            JSONArray data = new JSONArray();
            for (JSONObject sl : Store.page(rows, req.intParam("page", 1), PAGE_SIZE)) {
                data.add(shopRow(sl));
            }
            return ShopServer.ok(data);
        });

        // one shop: its goods (optionally of one category, or recommended), its details
        s.route("index_api/seller_goods_list", req -> {
            Store st = req.store();
            String cat = req.param("search[category_id]");
            List<JSONObject> rows = goodsIn(st, cat == null ? null : catTree(st, cat));
            rows.removeIf(g -> !req.param("id", "").equals(g.getString("seller_id")));
            commend(rows, req.param("commendFlag"));
            return list(Store.page(rows, req.intParam("page", 1), PAGE_SIZE),
                    "id", "name", "sell_price", "market_price", "store_nums", "img");
        });
        s.route("index_api/getSellerInfoById", req -> {
            JSONObject sl = req.store().byId("sellers", req.param("id", ""));
            if (sl == null) {
                return ShopServer.state(0, "店铺不存在");
            }
            JSONObject addons = addons(sl);
            JSONObject a = new JSONObject(true);
            a.put("backgroundImg", ShopServer.imageUrl(addons.getString("backgroundImg")));
            a.put("logoImg", ShopServer.imageUrl(addons.getString("logoImg")));
            List<String> banner = new ArrayList<>();
            JSONArray b = addons.getJSONArray("banner");
            for (int i = 0; b != null && i < b.size(); i++) {
                banner.add(ShopServer.imageUrl(b.getJSONObject(i).getString("img")));
            }
            a.put("banner", String.join(",", banner));
            return ShopServer.ok(row(sl, "id", "seller_name", "true_name", "mobile").fluentPut("addons", a.toJSONString()));
        });
    }

    /** An image path of the data as the URL the app loads. */
    static JSONObject row(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, src.getString(k) == null ? "" : src.getString(k));
        }
        return o;
    }

    /** {status:1, data:[rows with these keys]}; img as a URL. */
    static JSONObject list(List<JSONObject> rows, String... keys) {
        JSONArray data = new JSONArray();
        for (JSONObject g : rows) {
            JSONObject o = row(g, keys);
            if (o.containsKey("img")) {
                o.put("img", ShopServer.imageUrl(g.getString("img")));
            }
            data.add(o);
        }
        return ShopServer.ok(data);
    }

    static <T> List<T> first(List<T> rows, int n) {
        return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
    }

    /** The category and all categories under it. */
    static Set<String> catTree(Store st, String id) {
        Set<String> ids = new HashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(id);
        while (!todo.isEmpty()) {
            String c = todo.remove(0);
            if (ids.add(c)) {
                for (JSONObject child : st.where("categories", "parent_id", c)) {
                    todo.add(child.getString("id"));
                }
            }
        }
        return ids;
    }

    /** Goods not deleted, in one of the categories (null = any), in the shop's order. */
    static List<JSONObject> goodsIn(Store st, Set<String> cats) {
        List<JSONObject> rows = st.where("goods", g -> !"1".equals(g.getString("is_del"))
                && (cats == null || inAny(g.getJSONArray("category"), cats)));
        rows.sort((a, b) -> Integer.parseInt(a.getString("id")) - Integer.parseInt(b.getString("id")));
        return rows;
    }

    private static boolean inAny(JSONArray goodsCats, Set<String> cats) {
        for (int i = 0; goodsCats != null && i < goodsCats.size(); i++) {
            if (cats.contains(goodsCats.getString(i))) {
                return true;
            }
        }
        return false;
    }

    static boolean fromSeller(JSONObject g) {
        String s = g.getString("seller_id");
        return s != null && !s.isEmpty() && !s.equals("0");
    }

    /** Keeps only the goods recommended under this flag (none given: all). */
    static void commend(List<JSONObject> rows, String flag) {
        if (flag != null) {
            rows.removeIf(g -> g.getJSONArray("commend") == null || !g.getJSONArray("commend").contains(flag));
        }
    }

    static List<JSONObject> sellers(Store st) {
        return st.where("sellers", sl -> !"1".equals(sl.getString("is_lock")));
    }

    /** The shop's extra settings (backgroundImg, logoImg, banner), stored as JSON text. */
    static JSONObject addons(JSONObject sl) {
        String text = sl.getString("addons");
        JSONObject a = text == null || text.isEmpty() ? null : JSON.parseObject(text);
        return a == null ? new JSONObject() : a;
    }

    /** A shop as the shop lists read it: addons as JSON text holding the logo URL. */
    static JSONObject shopRow(JSONObject sl) {
        JSONObject a = new JSONObject();
        a.put("logoImg", ShopServer.imageUrl(addons(sl).getString("logoImg")));
        return row(sl, "id", "seller_name", "true_name").fluentPut("addons", a.toJSONString());
    }
}
