/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * seller screens call (profile, shop info, uploads, categories, specs, publishing, the seller's
 * products and orders, shipping).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SellerRoutes {
    static final String HOST = "http://shop.example/";
    static final int PAGE_SIZE = 10;
    private static final String[] PROFILE = {"province", "city", "area", "email", "phone", "mobile", "address",
            "account", "server_num", "home_url", "tax"};

    private SellerRoutes() {
    }

    static void register(ShopServer s) {
        s.route("seller_api/seller_edit", SellerRoutes::sellerEdit);
        s.route("seller_api/seller_add", SellerRoutes::sellerAdd);
        s.route("ymzapi/edit_seller", SellerRoutes::editSeller);
        s.route("site/goods_img_upload", SellerRoutes::upload);
        s.routePrefix("/upload/u/", SellerRoutes::uploaded);
        s.route("index_api/secondary_classify", SellerRoutes::secondaryClassify);
        s.route("seller_api/getSpec", SellerRoutes::getSpec);
        s.route("goods/spec_update", SellerRoutes::specUpdate);
        s.route("seller_api/goods_update", SellerRoutes::goodsUpdate);
        s.route("seller_api/goods_list", SellerRoutes::goodsList);
        s.route("ymzapi/delGoods", SellerRoutes::delGoods);
        s.route("seller_api/order_list", SellerRoutes::orderList);
        s.route("ymzapi/getAllDelivery", req -> one("data", req.store().table("delivery")));
        s.route("ymzapi/fahuo", SellerRoutes::ship);
    }

    static String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : HOST + path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    /** The session's shop, or null when the session is not a seller's. */
    static JSONObject seller(Req req) {
        if (req.user == null || req.user.getString("seller_id") == null) {
            return null;
        }
        return req.store().byId("sellers", req.user.getString("seller_id"));
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, row.getString(k) == null ? "" : row.getString(k));
        }
        return o;
    }

    /** Indexed form fields "name[i]" (or "name[i][j]") in index order. */
    static TreeMap<Integer, String> indexed(Req req, String name) {
        TreeMap<Integer, String> out = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)\\]");
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches()) {
                out.put(Integer.parseInt(m.group(1)), e.getValue());
            }
        }
        return out;
    }

    private static Object sellerEdit(Req req) {
        JSONObject seller = seller(req);
        if (seller == null) {
            return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>登录</title></head><body>请先登录</body></html>";
        }
        if ("1".equals(seller.getString("is_lock"))) {
            return one("status", 0);   // a shop locked during the session: a bare failure
        }
        return ShopServer.ok(pick(seller, "id", "seller_name", "true_name", "phone", "mobile", "province", "city", "area",
                "email", "address", "account", "server_num", "home_url", "tax", "logo"));
    }

    private static Object sellerAdd(Req req) {
        JSONObject seller = seller(req);
        if (seller == null) {
            return ShopServer.state(0, "请先登录");
        }
        String password = req.param("password", "");
        if (!password.equals(req.param("repassword", ""))) {
            return ShopServer.state(0, "两次输入的密码不一致");
        }
        synchronized (req.store()) {
            for (String k : PROFILE) {
                if (req.param(k) != null) {
                    seller.put(k, req.param(k));
                }
            }
            if (!password.isEmpty()) {
                seller.put("password", password);
                req.user.put("password", password);
            }
        }
        return ShopServer.state(1, "修改成功");
    }

    private static Object editSeller(Req req) {
        JSONObject seller = seller(req);
        if (seller == null || !seller.getString("id").equals(req.param("id"))) {
            JSONObject o = one("returnCode", "ERROR");
            o.put("returnMessage", "无权编辑此商铺");
            return o;
        }
        // the app sends {"logoImg","backgroundImg","banner":"a,b,c"}; the shop keeps banner as [{img}]
        JSONObject sent = JSON.parseObject(req.param("addons", "{}"));
        JSONObject addons = new JSONObject(true);
        for (String k : new String[]{"backgroundImg", "logoImg"}) {
            addons.put(k, sent.getString(k) == null ? "" : sent.getString(k).replace(HOST, ""));
        }
        JSONArray banner = new JSONArray();
        for (String b : (sent.getString("banner") == null ? "" : sent.getString("banner")).split(",")) {
            if (!b.trim().isEmpty()) {
                banner.add(one("img", b.trim().replace(HOST, "")));
            }
        }
        addons.put("banner", banner);
        boolean changed = false;
        synchronized (req.store()) {
            String[][] fields = {{"true_name", req.param("true_name")}, {"mobile", req.param("mobile")},
                    {"addons", addons.toJSONString()}};
            for (String[] kv : fields) {
                if (kv[1] != null && !kv[1].equals(seller.getString(kv[0]))) {
                    seller.put(kv[0], kv[1]);
                    changed = true;
                }
            }
            if (changed && !addons.getString("logoImg").isEmpty()) {
                seller.put("logo", addons.getString("logoImg"));
            }
        }
        JSONObject o = one("returnCode", changed ? "SUCCESS" : "FAILD");
        o.put("returnMessage", changed ? "编辑成功" : "无变动");
        return o;
    }

    private static Object upload(Req req) {
        byte[] data = req.files.get("img");
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        if (data == null || data.length == 0) {
            return ShopServer.state(0, "请选择图片");
        }
        String ext = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? "png"
                : data.length > 3 && data[0] == 'G' && data[1] == 'I' ? "gif" : "jpg";
        JSONObject row = new JSONObject(true);
        synchronized (req.store()) {
            String path = "upload/u/" + req.store().nextId("uploads") + "." + ext;
            row.put("path", path);
            row.put("user_id", req.user.getString("id"));
            row.put("data", Base64.getEncoder().encodeToString(data));
            req.store().insert("uploads", row);
        }
        return one("img", row.getString("path"));
    }

    private static Object uploaded(Req req) throws Exception {
        JSONObject row = req.store().find("uploads", "path", req.path.substring(1));
        if (row == null) {
            return Resp.bytes("image/png", ShopServer.placeholder(req.path));
        }
        String path = row.getString("path");
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
        return Resp.bytes(type, Base64.getDecoder().decode(row.getString("data")));
    }

    private static Object secondaryClassify(Req req) {
        List<JSONObject> rows = req.store().where("categories", "parent_id", req.param("top_classify_id", "0"));
        rows.sort(Comparator.comparingInt(r -> Integer.parseInt(r.getString("sort"))));
        JSONArray data = new JSONArray();
        for (JSONObject r : rows) {
            JSONObject o = pick(r, "id", "name", "img");
            o.put("img", abs(o.getString("img")));
            data.add(o);
        }
        return ShopServer.ok(data);
    }

    private static Object getSpec(Req req) {
        JSONObject seller = seller(req);
        String sellerId = seller == null ? "0" : seller.getString("id");
        JSONArray data = new JSONArray();
        for (JSONObject r : req.store().where("spec", x -> "0".equals(x.getString("seller_id"))
                || sellerId.equals(x.getString("seller_id")))) {
            data.add(pick(r, "id", "name", "type", "value"));
        }
        return one("data", data);
    }

    private static Object specUpdate(Req req) {
        JSONObject seller = seller(req);
        JSONObject fail = one("flag", "fail");
        if (seller == null) {
            fail.put("message", "请先登录");
            return fail;
        }
        String name = req.param("name", "").trim();
        TreeMap<Integer, String> values = indexed(req, "valueData");
        TreeMap<Integer, String> tips = indexed(req, "showText");
        if (name.isEmpty() || values.isEmpty()) {
            fail.put("message", "请填写规格名称和规格值");
            return fail;
        }
        JSONObject value = new JSONObject(true);
        for (Map.Entry<Integer, String> e : values.entrySet()) {
            String tip = tips.get(e.getKey());
            value.put(tip == null || tip.isEmpty() ? e.getValue() : tip, e.getValue());
        }
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("type", req.param("type", "1"));
        row.put("value", value.toJSONString());
        row.put("note", "");
        row.put("seller_id", seller.getString("id"));
        req.store().insert("spec", row);
        JSONObject o = one("flag", "success");
        o.put("id", row.getString("id"));
        return o;
    }

    private static Object goodsUpdate(Req req) {
        JSONObject seller = seller(req);
        if (seller == null) {
            return ShopServer.state(0, "请先登录");
        }
        String name = req.param("name", "").trim();
        TreeMap<Integer, String> sell = indexed(req, "_sell_price");
        if (name.isEmpty()) {
            return ShopServer.state(0, "请输入商品名称");
        }
        if (sell.isEmpty()) {
            return ShopServer.state(0, "请添加商品规格");
        }
        TreeMap<Integer, String> market = indexed(req, "_market_price");
        TreeMap<Integer, String> cost = indexed(req, "_cost_price");
        TreeMap<Integer, String> stock = indexed(req, "_store_nums");
        TreeMap<Integer, String> weight = indexed(req, "_weight");
        TreeMap<Integer, String> goodsNo = indexed(req, "_goods_no");
        List<String> photos = new ArrayList<>();
        for (String p : req.param("_imgList", "").split(",")) {
            if (!p.isEmpty()) {
                photos.add(p);
            }
        }
        JSONObject g = new JSONObject(true);
        synchronized (req.store()) {
            int first = sell.firstKey();
            int total = 0;
            for (String n : stock.values()) {
                total += Integer.parseInt(n.trim());
            }
            String time = now();
            g.put("name", name);
            g.put("goods_no", goodsNo.getOrDefault(first, "SD" + System.currentTimeMillis()).split("-")[0]);
            g.put("img", req.param("img", photos.isEmpty() ? "" : photos.get(0)));
            g.put("sell_price", money(sell.get(first)));
            g.put("market_price", money(market.getOrDefault(first, "0")));
            g.put("cost_price", money(cost.getOrDefault(first, "0")));
            g.put("store_nums", String.valueOf(total));
            g.put("category", new JSONArray(new ArrayList<>(indexed(req, "_goods_category").values())));
            g.put("seller_id", seller.getString("id"));
            g.put("is_sell", "1");
            g.put("shiyi", "0");
            g.put("sex", "0");
            g.put("by_shiyi_id", "0");
            g.put("content", req.param("content", ""));
            g.put("photo", new JSONArray(new ArrayList<>(photos)));
            g.put("up_time", time);
            g.put("down_time", "2099/01/01 00:00:00");
            g.put("create_time", time);
            g.put("rush_star_time", req.param("rush_star_time", ""));
            g.put("rush_end_time", req.param("rush_end_time", ""));
            g.put("favorite", "0");
            g.put("is_del", "0");
            g.put("search_words", req.param("search_words", ""));
            g.put("unit", req.param("unit", ""));
            g.put("weight", weight.getOrDefault(first, "0"));
            g.put("sort", req.param("sort", "99"));
            g.put("is_delivery_fee", req.param("is_delivery_fee", "0"));
            JSONArray specIds = new JSONArray();
            g.put("spec", specIds);
            req.store().insert("goods", g);
            for (Map.Entry<Integer, String> e : sell.entrySet()) {
                int n = e.getKey();
                JSONArray spec = new JSONArray();
                for (String item : indexed(req, "_spec_array[" + n + "]").values()) {
                    JSONObject one = JSON.parseObject(item);
                    spec.add(one);
                    if (!specIds.contains(one.getString("id"))) {
                        specIds.add(one.getString("id"));
                    }
                }
                JSONObject p = new JSONObject(true);
                p.put("goods_id", g.getString("id"));
                p.put("products_no", goodsNo.getOrDefault(n, g.getString("goods_no") + "-" + (n + 1)));
                p.put("spec_array", spec.toJSONString());
                p.put("store_nums", stock.getOrDefault(n, "0"));
                p.put("sell_price", money(e.getValue()));
                p.put("market_price", money(market.getOrDefault(n, "0")));
                p.put("cost_price", money(cost.getOrDefault(n, "0")));
                p.put("weight", weight.getOrDefault(n, "0"));
                req.store().insert("products", p);
            }
        }
        return ShopServer.state(1, "发布成功");
    }

    static String money(String s) {
        try {
            return String.format("%.2f", Double.parseDouble(s.trim()));
        } catch (Exception e) {
            return "0.00";
        }
    }

    private static Object goodsList(Req req) {
        JSONObject seller = seller(req);
        if (seller == null) {
            return ShopServer.state(0, "请先登录");
        }
        List<JSONObject> rows = req.store().where("goods", g -> seller.getString("id").equals(g.getString("seller_id"))
                && !"1".equals(g.getString("is_idle")));
        rows.sort(Comparator.comparingInt((JSONObject g) -> Integer.parseInt(g.getString("id"))).reversed());
        JSONArray data = new JSONArray();
        for (JSONObject g : Store.page(rows, req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject o = pick(g, "id", "name", "sell_price", "market_price", "img");
            o.put("img", abs(o.getString("img")));
            data.add(o);
        }
        return ShopServer.ok(data);
    }

    private static Object delGoods(Req req) {
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        String sellerId = req.user.getString("seller_id");
        JSONObject g = req.store().byId("goods", req.param("id"));
        boolean mine = g != null && (sellerId != null && sellerId.equals(g.getString("seller_id"))
                || "1".equals(g.getString("is_idle")) && req.user.getString("id").equals(g.getString("user_id")));
        if (!mine) {
            return ShopServer.state(0, "商品不存在");
        }
        synchronized (req.store()) {
            req.store().delete("goods", x -> x == g);
            req.store().delete("products", p -> g.getString("id").equals(p.getString("goods_id")));
        }
        return ShopServer.state(1, "删除成功");
    }

    private static String areaName(Req req, String id) {
        JSONObject a = req.store().find("areas", "area_id", id);
        return a == null ? (id == null ? "" : id) : a.getString("area_name");
    }

    private static Object orderList(Req req) {
        JSONObject seller = seller(req);
        if (seller == null) {
            return ShopServer.state(0, "请先登录");
        }
        String status = req.param("status", "");
        List<JSONObject> rows = req.store().where("orders", o -> seller.getString("id").equals(o.getString("seller_id"))
                && (status.isEmpty() || status.equals(o.getString("status"))));
        rows.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.getString("id"))).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject o : Store.page(rows, req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject r = pick(o, "id", "order_no", "user_id", "distribution", "status", "pay_status",
                    "distribution_status", "accept_name", "create_time", "seller_id", "real_freight", "mobile",
                    "address", "payable_amount", "real_amount", "payable_freight");
            r.put("pay_type", o.getString("payment"));
            for (String k : new String[]{"province", "city", "area"}) {
                r.put(k, areaName(req, o.getString(k)));
            }
            JSONArray goods = new JSONArray();
            for (JSONObject og : req.store().where("order_goods", "order_id", o.getString("id"))) {
                JSONObject line = pick(og, "id", "order_id", "goods_id", "img", "goods_price", "real_price",
                        "goods_nums", "star_time", "end_time", "goods_array");
                line.put("img", abs(line.getString("img")));
                JSONObject g = req.store().byId("goods", og.getString("goods_id"));
                JSONObject p = req.store().byId("products", og.getString("product_id"));
                JSONObject prices = p != null ? p : g != null ? g : og;
                for (String k : new String[]{"sell_price", "market_price", "cost_price"}) {
                    line.put(k, prices.getString(k) == null ? og.getString("goods_price") : prices.getString(k));
                }
                goods.add(line);
            }
            r.put("goodsinfo", goods.toJSONString());
            list.add(r);
        }
        return ShopServer.ok(one("list", list));
    }

    private static Object ship(Req req) {
        JSONObject seller = seller(req);
        JSONObject order = req.store().byId("orders", req.param("order_id"));
        JSONObject o = one("returnCode", "FAIL");
        if (seller == null || order == null || !seller.getString("id").equals(order.getString("seller_id"))) {
            o.put("returnMessage", "订单不存在");
            return o;
        }
        if (!"2".equals(order.getString("status")) || !"1".equals(order.getString("pay_status"))
                || "1".equals(order.getString("distribution_status"))) {
            o.put("returnMessage", "该订单不能发货");
            return o;
        }
        if (req.param("delivery_code", "").isEmpty()) {
            o.put("returnMessage", "请填写配送单号");
            return o;
        }
        synchronized (req.store()) {
            List<String> sent = new ArrayList<>(indexed(req, "sendgoods").values());
            boolean all = true;
            for (JSONObject og : req.store().where("order_goods", "order_id", order.getString("id"))) {
                if (sent.contains(og.getString("id"))) {
                    og.put("is_send", "1");
                }
                all &= "1".equals(og.getString("is_send"));
            }
            order.put("distribution_status", all ? "1" : "2");
            order.put("send_time", now());
            order.put("delivery_code", req.param("delivery_code"));
            order.put("freight_id", req.param("freight_id", ""));
            JSONObject doc = new JSONObject(true);
            for (String k : new String[]{"order_id", "user_id", "name", "postcode", "telphone", "province", "city",
                    "area", "address", "mobile", "delivery_code", "delivery_type", "freight", "note", "freight_id"}) {
                doc.put(k, req.param(k, ""));
            }
            doc.put("seller_id", seller.getString("id"));
            doc.put("time", order.getString("send_time"));
            req.store().insert("delivery_doc", doc);
        }
        o.put("returnCode", "SUCCESS");
        o.put("returnMessage", "发货成功");
        return o;
    }
}
