/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * mine screens call: favourites, browsing history, my reviews, addresses and the wallet.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MineRoutes {
    /** Rows per page of the paged lists (the account log's rows are small, so it pages by more). */
    static final int PAGE = 10;
    static final int LOG_PAGE = 20;

    private MineRoutes() {
    }

    static void register(ShopServer s) {
        s.route("user_api/getFavorite", MineRoutes::favorites);
        s.route("ucenter/favorite_del_api", MineRoutes::favoriteDelete);
        s.route("user_api/getRecord", MineRoutes::history);
        s.route("user_api/isevaluation", MineRoutes::reviews);
        s.route("user_api/address", MineRoutes::addresses);
        s.route("block/address_add", MineRoutes::addressSave);
        s.route("user_api/account_log", MineRoutes::accountLog);
        s.route("user_api/withdraw_act", MineRoutes::withdraw);
    }

    static Object notLoggedIn() {
        return ShopServer.state(0, "请先登录");
    }

    /** The user's rows of a table, newest first. */
    static List<JSONObject> mine(Req req, String table) {
        List<JSONObject> rows = req.store().where(table, "user_id", req.user.getString("id"));
        Collections.reverse(rows);
        return rows;
    }

    static <T> List<T> paged(Req req, List<T> rows, int size) {
        return Store.page(rows, req.intParam("page", 1), size);
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("msg", "");
        o.put("data", data);
        return o;
    }

    /** A product row of the favourites and history lists. */
    static JSONObject goodsRow(JSONObject g, String idKey) {
        JSONObject o = new JSONObject(true);
        o.put(idKey, g.getString("id"));
        o.put("name", g.getString("name"));
        o.put("sell_price", g.getString("sell_price"));
        o.put("market_price", g.getString("market_price"));
        o.put("store_nums", g.getString("store_nums"));
        o.put("img", ShopServer.imageUrl(g.getString("img")));
        return o;
    }

    static Object favorites(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        // The wardrobe (issy "1") is the clothes area's.
        if (!"0".equals(req.param("issy", "0"))) {
            return null;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : mine(req, "favorite")) {
            JSONObject g = req.store().byId("goods", f.getString("goods_id"));
            if (g != null && "0".equals(f.getString("issy"))) {
                out.add(goodsRow(g, "goods_id"));
            }
        }
        return ok(paged(req, out, PAGE));
    }

    /** Removes the goods (`id`) from the user's favourites, or with issy "1" the try-on item from the wardrobe. */
    static Object favoriteDelete(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        String uid = req.user.getString("id");
        String goodsId = req.param("id", "");
        String issy = req.param("issy", "0");
        boolean gone = req.store().delete("favorite", r -> uid.equals(r.getString("user_id")) && goodsId.equals(r.getString("goods_id"))
                && issy.equals(r.getString("issy")));
        return gone ? ShopServer.state(1, "取消收藏成功") : ShopServer.state(0, "收藏不存在");
    }

    static Object history(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : mine(req, "history")) {
            JSONObject g = req.store().byId("goods", h.getString("goods_id"));
            if (g != null) {
                out.add(goodsRow(g, "id"));
            }
        }
        return ok(paged(req, out, PAGE));
    }

    static Object reviews(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : mine(req, "comments")) {
            JSONObject g = req.store().byId("goods", c.getString("goods_id"));
            // Only the reviews written (an order's lines get unwritten ones, status "0").
            if (g == null || !"1".equals(c.getString("status"))) {
                continue;
            }
            String value = "";
            for (JSONObject og : req.store().where("order_goods", "order_id", c.getString("order_id"))) {
                if (c.getString("goods_id").equals(og.getString("goods_id")) && og.getString("goods_array") != null) {
                    value = String.valueOf(JSON.parseObject(og.getString("goods_array")).getOrDefault("value", ""));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("id", c.getString("id"));
            o.put("comment_time", c.getString("time"));
            o.put("contents", c.getString("contents"));
            o.put("point", c.getString("point"));
            o.put("goods_id", g.getString("id"));
            o.put("name", g.getString("name"));
            o.put("value", value);
            o.put("img", ShopServer.imageUrl(g.getString("img")));
            out.add(o);
        }
        return ok(paged(req, out, PAGE));
    }

    /** The user's addresses; with `id` it deletes that address. */
    static Object addresses(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        String uid = req.user.getString("id");
        String id = req.param("id");
        if (id != null) {
            boolean gone = req.store().delete("address", r -> id.equals(r.getString("id")) && uid.equals(r.getString("user_id")));
            return gone ? ShopServer.state(1, "删除成功") : ShopServer.state(0, "地址不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : req.store().where("address", "user_id", uid)) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "accept_name", "is_default", "address", "mobile", "telphone", "zip"}) {
                o.put(k, a.getString(k) == null ? "" : a.getString(k));
            }
            for (String k : new String[]{"province", "city", "area"}) {
                o.put(k, req.store().areaName(a.getString(k)));
                o.put(k + "_id", a.getString(k) == null ? "" : a.getString(k));
            }
            out.add(o);
        }
        return ok(out);
    }

    /** Adds an address, or edits the user's address `id`; province, city and area are area ids. */
    static Object addressSave(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        String uid = req.user.getString("id");
        JSONObject row = null;
        if (req.param("id") != null) {
            row = req.store().byId("address", req.param("id"));
            if (row == null || !uid.equals(row.getString("user_id"))) {
                return ShopServer.state(0, "地址不存在");
            }
        }
        synchronized (req.store()) {
            if (row == null) {
                row = new JSONObject(true);
                row.put("user_id", uid);
                row.put("is_default", req.store().where("address", "user_id", uid).isEmpty() ? "1" : "0");
                req.store().insert("address", row);
            }
            for (String k : new String[]{"accept_name", "mobile", "telphone", "province", "city", "area", "address", "zip"}) {
                row.put(k, req.param(k, ""));
            }
        }
        return ShopServer.state(1, "保存成功");
    }

    static Object accountLog(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : mine(req, "account_log")) {
            JSONObject o = new JSONObject(true);
            o.put("amount", l.getString("amount"));
            o.put("time", l.getString("time"));
            out.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("account_log", paged(req, out, LOG_PAGE));
        return ok(data);
    }

    /** A withdrawal of `amount` to the payee `name`: the balance falls at once and the log shows it. */
    static Object withdraw(Req req) {
        if (req.user == null) {
            return notLoggedIn();
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("amount", "").trim());
        } catch (NumberFormatException e) {
            return ShopServer.state(0, "请输入正确的提现金额");
        }
        if (amount.signum() <= 0) {
            return ShopServer.state(0, "请输入正确的提现金额");
        }
        synchronized (req.store()) {
            BigDecimal balance = new BigDecimal(req.user.getString("balance"));
            if (amount.compareTo(balance) > 0) {
                return ShopServer.state(0, "提现金额不能大于余额");
            }
            req.user.put("balance", balance.subtract(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            JSONObject w = new JSONObject(true);
            w.put("user_id", req.user.getString("id"));
            w.put("name", req.param("name", ""));
            w.put("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            w.put("note", req.param("note", ""));
            w.put("time", ShopServer.now());
            w.put("status", "0");
            req.store().insert("withdraw", w);
            JSONObject log = new JSONObject(true);
            log.put("user_id", req.user.getString("id"));
            log.put("amount", "-" + w.getString("amount"));
            log.put("note", "提现");
            log.put("time", w.getString("time"));
            req.store().insert("account_log", log);
        }
        return ShopServer.state(1, "提现申请已提交");
    }
}
