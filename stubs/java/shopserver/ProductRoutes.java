/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * product screens call.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(ShopServer s) {
        s.route("goods_api/products", ProductRoutes::products);
        s.route("site/getProduct", ProductRoutes::getProduct);
        s.route("simple/joinCart", ProductRoutes::joinCart);
        s.route("simple/favorite_add", ProductRoutes::favoriteAdd);
        s.route("ymzapi/appInfo", req -> req.store().table("app_info").get(0));
        s.route("index_api/consult_act", ProductRoutes::consult);
    }

    static String img(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : "http://shop.example/" + path;
    }

    private static JSONObject error(String message) {
        JSONObject o = new JSONObject(true);
        o.put("isError", true);
        o.put("message", message);
        return o;
    }

    /** The specs of a product's SKUs as one spec_array object: {specId: {id, type, name, value: "[{tip: value}, ...]"}}. */
    static String specArray(Store store, String goodsId) {
        Map<String, JSONObject> specs = new LinkedHashMap<>();
        Map<String, JSONArray> values = new LinkedHashMap<>();
        for (JSONObject p : store.where("products", "goods_id", goodsId)) {
            for (Object o : JSON.parseArray(p.getString("spec_array"))) {
                JSONObject sp = (JSONObject) o;
                String id = sp.getString("id");
                if (!specs.containsKey(id)) {
                    JSONObject spec = new JSONObject(true);
                    spec.put("id", id);
                    spec.put("type", sp.getString("type"));
                    spec.put("name", sp.getString("name"));
                    specs.put(id, spec);
                    values.put(id, new JSONArray());
                }
                JSONObject pair = new JSONObject(true);
                pair.put(sp.getString("tip") == null ? sp.getString("value") : sp.getString("tip"), sp.getString("value"));
                if (!values.get(id).contains(pair)) {
                    values.get(id).add(pair);
                }
            }
        }
        if (specs.isEmpty()) {
            return "null";
        }
        JSONObject all = new JSONObject(true);
        for (String id : specs.keySet()) {
            specs.get(id).put("value", values.get(id).toJSONString());
            all.put(id, specs.get(id));
        }
        return all.toJSONString();
    }

    /** goods_api&action=products&id: one product's details; a logged-in view goes into the history. */
    static Object products(Req req) {
        Store store = req.store();
        JSONObject g = store.byId("goods", req.param("id"));
        if (g == null || "1".equals(g.getString("is_del"))) {
            return ShopServer.state(0, "商品不存在");
        }
        String id = g.getString("id");
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"id", "name", "goods_no", "sell_price", "market_price", "cost_price", "up_time",
                "down_time", "create_time", "store_nums", "favorite", "shiyi", "sex", "by_shiyi_id", "content",
                "is_sell", "rush_star_time", "rush_end_time", "seller_id"}) {
            d.put(k, g.getString(k) == null ? "" : g.getString(k));
        }
        d.put("img", img(g.getString("img")));
        JSONArray photos = new JSONArray();
        JSONArray paths = g.getJSONArray("photo");
        for (int i = 0; paths != null && i < paths.size(); i++) {
            JSONObject ph = new JSONObject(true);
            ph.put("photo_id", String.valueOf(i + 1));
            ph.put("img", img(paths.getString(i)));
            photos.add(ph);
        }
        d.put("photo", photos.toJSONString());
        // category: the top try-on category (the model) of the product's try-on item, as the clothes tab reads it.
        JSONObject v = store.byId("virt_goods", g.getString("by_shiyi_id"));
        JSONObject vc = v == null ? null : store.byId("virt_category", v.getString("cid"));
        d.put("category", vc == null ? "" : vc.getString("parent_id"));
        d.put("spec_array", specArray(store, id));
        String isFavorite = "0";
        if (req.user != null) {
            String uid = req.user.getString("id");
            synchronized (store) {
                if (!store.where("favorite", r -> uid.equals(r.getString("user_id")) && id.equals(r.getString("goods_id"))
                        && "0".equals(r.getString("issy"))).isEmpty()) {
                    isFavorite = "1";
                }
                store.delete("history", r -> uid.equals(r.getString("user_id")) && id.equals(r.getString("goods_id")));
                JSONObject h = new JSONObject(true);
                h.put("user_id", uid);
                h.put("goods_id", id);
                h.put("time", ShopServer.now());
                store.insert("history", h);
            }
        }
        d.put("is_favorite", isFavorite);
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("data", d);
        return o;
    }

    /**
     * site&action=getProduct&goods_id&specJSON[i][id|value|...]: the SKU whose specs are exactly the
     * chosen ones (a product without specs stands for itself), with its prices.
     */
    static Object getProduct(Req req) {
        Store store = req.store();
        String goodsId = req.param("goods_id", "");
        JSONObject g = store.byId("goods", goodsId);
        Map<String, String> chosen = new LinkedHashMap<>();
        for (int i = 0; req.param("specJSON[" + i + "][id]") != null; i++) {
            chosen.put(req.param("specJSON[" + i + "][id]"), req.param("specJSON[" + i + "][value]"));
        }
        JSONObject found = null;
        List<JSONObject> skus = store.where("products", "goods_id", goodsId);
        boolean specless = skus.stream().allMatch(p -> JSON.parseArray(p.getString("spec_array")).isEmpty());
        if (g != null && specless && chosen.isEmpty()) {
            found = g;
        }
        for (JSONObject p : specless ? new ArrayList<JSONObject>() : skus) {
            JSONArray specs = JSON.parseArray(p.getString("spec_array"));
            boolean same = specs.size() == chosen.size();
            for (int i = 0; same && i < specs.size(); i++) {
                JSONObject sp = specs.getJSONObject(i);
                same = sp.getString("value").equals(chosen.get(sp.getString("id")));
            }
            if (same) {
                found = p;
                break;
            }
        }
        JSONObject o = new JSONObject(true);
        if (found == null) {
            o.put("flag", "fail");
            o.put("data", "没有找到相关货品");
            return o;
        }
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"id", "market_price", "sell_price", "cost_price", "store_nums"}) {
            d.put(k, found.getString(k));
        }
        o.put("flag", "success");
        o.put("data", d);
        return o;
    }

    /**
     * simple&action=joinCart&type=product|goods&goods_id&goods_num&start_time&end_time: a cart line
     * of the logged-in user (the same item for the same days adds up), within the stock.
     */
    static Object joinCart(Req req) throws Exception {
        if (req.user == null) {
            return error("请先登录");
        }
        Store store = req.store();
        boolean isProduct = "product".equals(req.param("type"));
        JSONObject item = store.byId(isProduct ? "products" : "goods", req.param("goods_id"));
        int num = req.intParam("goods_num", 0);
        if (item == null || num <= 0) {
            return error("商品不存在");
        }
        String uid = req.user.getString("id");
        String goodsId = isProduct ? item.getString("goods_id") : item.getString("id");
        String productId = isProduct ? item.getString("id") : "0";
        String start = req.param("start_time", "");
        String end = req.param("end_time", "");
        String days = "";
        if (!start.isEmpty() && !end.isEmpty()) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            long diff = TimeUnit.MILLISECONDS.toDays(f.parse(end).getTime() - f.parse(start).getTime());
            days = String.valueOf(Math.max(1, diff));
        }
        synchronized (store) {
            List<JSONObject> same = store.where("cart", r -> uid.equals(r.getString("user_id"))
                    && goodsId.equals(r.getString("goods_id")) && productId.equals(r.getString("product_id"))
                    && start.equals(r.getString("star_time")) && end.equals(r.getString("end_time")));
            int had = same.isEmpty() ? 0 : Integer.parseInt(same.get(0).getString("num"));
            if (had + num > Integer.parseInt(item.getString("store_nums"))) {
                return error("商品库存不足");
            }
            if (same.isEmpty()) {
                JSONObject c = new JSONObject(true);
                c.put("user_id", uid);
                c.put("goods_id", goodsId);
                c.put("product_id", productId);
                c.put("num", String.valueOf(num));
                c.put("star_time", start);
                c.put("end_time", end);
                c.put("days", days);
                c.put("selected", "1");
                store.insert("cart", c);
            } else {
                same.get(0).put("num", String.valueOf(had + num));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("isError", false);
        o.put("message", "添加成功");
        return o;
    }

    /**
     * simple&action=favorite_add&goods_id&issy: "0" a product into the favourites, "1" a try-on item
     * (virt_goods, the product's by_shiyi_id) into the wardrobe.
     */
    static Object favoriteAdd(Req req) {
        if (req.user == null) {
            return error("请先登录");
        }
        Store store = req.store();
        String goodsId = req.param("goods_id", "");
        String issy = req.param("issy", "0");
        if (store.byId(issy.equals("1") ? "virt_goods" : "goods", goodsId) == null) {
            return error("商品不存在");
        }
        String uid = req.user.getString("id");
        synchronized (store) {
            if (!store.where("favorite", r -> uid.equals(r.getString("user_id")) && goodsId.equals(r.getString("goods_id"))
                    && issy.equals(r.getString("issy"))).isEmpty()) {
                return error(issy.equals("1") ? "已在衣橱中" : "您已经收藏过此商品");
            }
            JSONObject f = new JSONObject(true);
            f.put("user_id", uid);
            f.put("goods_id", goodsId);
            f.put("issy", issy);
            f.put("time", ShopServer.now());
            store.insert("favorite", f);
        }
        JSONObject o = new JSONObject(true);
        o.put("isError", false);
        o.put("message", issy.equals("1") ? "已加入衣橱" : "收藏成功");
        return o;
    }

    /** index_api/consult_act, goods_id and question: a question about a product, from a logged-in user. */
    static Object consult(Req req) {
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        String question = req.param("question", "").trim();
        if (question.isEmpty()) {
            return ShopServer.state(0, "请填写咨询内容");
        }
        if (req.store().byId("goods", req.param("goods_id")) == null) {
            return ShopServer.state(0, "商品不存在");
        }
        JSONObject c = new JSONObject(true);
        c.put("user_id", req.user.getString("id"));
        c.put("goods_id", req.param("goods_id"));
        c.put("question", question);
        c.put("answer", "");
        c.put("time", ShopServer.now());
        req.store().insert("consult", c);
        return ShopServer.state(1, "咨询已提交，客服会尽快回复");
    }
}
