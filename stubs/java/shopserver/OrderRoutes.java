/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * order screens call. Orders live in the shared tables `orders` / `order_goods`; tracking rows in
 * `order_trace`, reviews in `comments` (a line's comment_id points at its review), refund requests
 * in `refunds`.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class OrderRoutes {
    /** Orders per page of user_api/getOrder. */
    static final int PAGE_SIZE = 10;

    private OrderRoutes() {
    }

    static void register(ShopServer s) {
        s.route("user_api/getOrder", OrderRoutes::orderList);
        s.route("user_api/order_status", OrderRoutes::orderStatus);
        s.route("user_api/order_detial", OrderRoutes::orderDetail);
        s.route("site/get_commentsId", OrderRoutes::orderComments);
        s.route("site/comments_api", OrderRoutes::writeComment);
        s.route("user_api/refunds_update", OrderRoutes::refund);
    }

    /** The user's orders, newest first, one page, under "data"; status "0" = all, "7" = refunded (6 or 7). */
    private static Object orderList(Req req) {
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        String uid = req.user.getString("id");
        String want = req.param("status", "0");
        Store st = req.store();
        List<JSONObject> rows = st.where("orders", o -> uid.equals(o.getString("user_id"))
                && (want.equals("0") || want.equals(o.getString("status"))
                || want.equals("7") && "6".equals(o.getString("status"))));
        rows.sort((a, b) -> Integer.parseInt(b.getString("id")) - Integer.parseInt(a.getString("id")));
        JSONArray data = new JSONArray();
        for (JSONObject o : Store.page(rows, req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"id", "order_no", "user_id", "status", "pay_status", "distribution_status",
                    "create_time", "real_amount", "real_freight", "order_amount"}) {
                r.put(k, o.getString(k));
            }
            r.put("pay_type", paymentName(o.getString("payment")));
            r.put("goodsinfo", lines(st, o.getString("id")));
            data.add(r);
        }
        JSONObject out = new JSONObject(true);
        out.put("status", 1);
        out.put("data", data);
        return out;
    }

    /** op=cancel: an unpaid order becomes cancelled (3); op=confirm: a shipped order becomes done (5). */
    private static Object orderStatus(Req req) {
        JSONObject o = ownOrder(req, req.param("order_id"));
        if (o == null) {
            return ShopServer.state(0, "订单不存在");
        }
        String op = req.param("op", "");
        synchronized (req.store()) {
            if (op.equals("cancel")) {
                if (!"1".equals(o.getString("status"))) {
                    return ShopServer.state(0, "该订单不能取消");
                }
                o.put("status", "3");
                return ShopServer.state(1, "订单已取消");
            }
            if (op.equals("confirm")) {
                if (!"2".equals(o.getString("status")) || !"1".equals(o.getString("distribution_status"))) {
                    return ShopServer.state(0, "该订单还未发货");
                }
                o.put("status", "5");
                o.put("completion_time", ShopServer.now());
                return ShopServer.state(1, "确认收货成功");
            }
        }
        return ShopServer.state(0, "未知操作");
    }

    /**
     * data.order_info (address names, payment name, courier) and expressInfo.data: the tracking rows as JSON
     * text, newest first, ending with the shipping itself (send_time).
     */
    private static Object orderDetail(Req req) {
        JSONObject o = ownOrder(req, req.param("id"));
        if (o == null) {
            return ShopServer.state(0, "订单不存在");
        }
        Store st = req.store();
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"id", "order_no", "accept_name", "telphone", "mobile", "address", "create_time",
                "payable_amount", "order_amount", "real_freight", "real_amount"}) {
            info.put(k, o.getString(k));
        }
        info.put("province_str", st.areaName(o.getString("province")));
        info.put("city_str", st.areaName(o.getString("city")));
        info.put("area_str", st.areaName(o.getString("area")));
        info.put("payment", paymentName(o.getString("payment")));
        String fid = o.getString("freight_id") == null ? "" : o.getString("freight_id");
        JSONObject courier = fid.isEmpty() ? null : st.byId("delivery", fid);
        JSONObject freight = new JSONObject(true);
        freight.put("id", fid);
        freight.put("freight_name", courier == null ? "" : courier.getString("name"));
        freight.put("delivery_code", o.getString("delivery_code") == null ? "" : o.getString("delivery_code"));
        info.put("freight", freight);
        JSONArray trace = new JSONArray();
        List<JSONObject> steps = st.where("order_trace", "order_id", o.getString("id"));
        steps.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        String sent = o.getString("send_time") == null ? "" : o.getString("send_time");
        if (!sent.isEmpty()) {
            JSONObject first = new JSONObject(true);
            first.put("time", sent);
            first.put("ftime", sent);
            String name = freight.getString("freight_name");
            first.put("context", "卖家已发货" + (name.isEmpty() ? "" : "，" + name + "已揽收"));
            JSONObject seller = st.byId("sellers", o.getString("seller_id"));
            first.put("location", seller == null ? "" : st.areaName(seller.getString("city")) + st.areaName(seller.getString("area")));
            steps.add(first);
        }
        for (JSONObject step : steps) {
            JSONObject t = new JSONObject(true);
            for (String k : new String[]{"time", "ftime", "context", "location"}) {
                t.put(k, step.getString(k));
            }
            trace.add(t);
        }
        JSONObject express = new JSONObject(true);
        express.put("data", trace.toJSONString());
        JSONObject data = new JSONObject(true);
        data.put("order_info", info);
        data.put("expressInfo", express);
        JSONObject out = new JSONObject(true);
        out.put("status", 1);
        out.put("data", data);
        return out;
    }

    /** An order's lines for review: each with its review as JSON text, id = the line's id, status "0" while unwritten. */
    private static Object orderComments(Req req) {
        JSONObject o = ownOrder(req, req.param("id"));
        if (o == null) {
            return ShopServer.state(0, "订单不存在");
        }
        Store st = req.store();
        JSONArray data = new JSONArray();
        for (JSONObject g : st.where("order_goods", "order_id", o.getString("id"))) {
            JSONObject c = st.byId("comments", g.getString("comment_id"));
            JSONObject cm = new JSONObject(true);
            cm.put("id", g.getString("id"));
            cm.put("status", c == null ? "0" : c.getString("status"));
            cm.put("point", c == null ? "0" : c.getString("point"));
            cm.put("contents", c == null ? "" : c.getString("contents"));
            cm.put("img", "");
            JSONArray comment = new JSONArray();
            comment.add(cm);
            JSONObject r = new JSONObject(true);
            r.put("img", ShopServer.imageUrl(g.getString("img")));
            for (String k : new String[]{"goods_price", "real_price", "goods_nums", "goods_array"}) {
                r.put(k, g.getString(k));
            }
            r.put("comment", comment.toJSONString());
            data.add(r);
        }
        JSONObject out = new JSONObject(true);
        out.put("status", 1);
        out.put("data", data);
        return out;
    }

    /** Reviews order line `id` of the user, once: a `comments` row with point (1 to 5, whole stars) and contents. */
    private static Object writeComment(Req req) {
        JSONObject g = req.store().byId("order_goods", req.param("id"));
        if (g == null || ownOrder(req, g.getString("order_id")) == null) {
            return ShopServer.state(0, "商品不存在");
        }
        int point;
        try {
            point = Math.round(Float.parseFloat(req.param("point", "5")));
        } catch (NumberFormatException e) {
            point = 5;
        }
        synchronized (req.store()) {
            if (req.store().byId("comments", g.getString("comment_id")) != null) {
                return ShopServer.state(0, "已经评论过了");
            }
            JSONObject c = new JSONObject(true);
            c.put("order_id", g.getString("order_id"));
            c.put("goods_id", g.getString("goods_id"));
            c.put("user_id", req.user.getString("id"));
            c.put("point", String.valueOf(Math.max(1, Math.min(5, point))));
            c.put("contents", req.param("contents", ""));
            c.put("status", "1");
            c.put("time", ShopServer.now());
            g.put("comment_id", req.store().insert("comments", c).getString("id"));
        }
        return ShopServer.state(1, "评论成功");
    }

    /** A refund request for chosen lines of a finished order: stored in `refunds`, the order becomes refunded (7). */
    private static Object refund(Req req) {
        JSONObject o = ownOrder(req, req.param("order_id"));
        if (o == null) {
            return ShopServer.state(0, "订单不存在");
        }
        if (!"5".equals(o.getString("status"))) {
            return ShopServer.state(0, "该订单不能申请退款");
        }
        Store st = req.store();
        List<String> ids = new ArrayList<>();
        for (int i = 0; req.param("order_goods_id[" + i + "]") != null; i++) {
            String gid = req.param("order_goods_id[" + i + "]");
            JSONObject g = st.byId("order_goods", gid);
            if (g != null && o.getString("id").equals(g.getString("order_id"))) {
                ids.add(gid);
            }
        }
        if (ids.isEmpty()) {
            return ShopServer.state(0, "请选择要退款的商品");
        }
        synchronized (st) {
            JSONObject r = new JSONObject(true);
            r.put("order_id", o.getString("id"));
            r.put("order_no", o.getString("order_no"));
            r.put("user_id", o.getString("user_id"));
            r.put("seller_id", o.getString("seller_id"));
            r.put("order_goods_id", String.join(",", ids));
            r.put("content", req.param("content", ""));
            r.put("status", "0");
            r.put("time", ShopServer.now());
            st.insert("refunds", r);
            o.put("status", "7");
        }
        return ShopServer.state(1, "退款申请已提交");
    }

    /** The logged-in user's order with this id, or null. */
    private static JSONObject ownOrder(Req req, String id) {
        if (req.user == null || id == null) {
            return null;
        }
        JSONObject o = req.store().byId("orders", id);
        return o != null && req.user.getString("id").equals(o.getString("user_id")) ? o : null;
    }

    /** The order's lines, with the product's prices, in the form the order list and details read. */
    private static JSONArray lines(Store st, String orderId) {
        JSONArray out = new JSONArray();
        for (JSONObject g : st.where("order_goods", "order_id", orderId)) {
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"id", "order_id", "goods_id", "goods_price", "real_price", "goods_nums",
                    "star_time", "end_time", "goods_array"}) {
                r.put(k, g.getString(k) == null ? "" : g.getString(k));
            }
            r.put("img", ShopServer.imageUrl(g.getString("img")));
            JSONObject p = st.byId("products", g.getString("product_id"));
            JSONObject goods = st.byId("goods", g.getString("goods_id"));
            JSONObject price = p != null ? p : goods;
            for (String k : new String[]{"sell_price", "market_price", "cost_price"}) {
                r.put(k, price == null ? g.getString("goods_price") : price.getString(k));
            }
            out.add(r);
        }
        return out;
    }

    private static String paymentName(String payment) {
        return "13".equals(payment) ? "微信支付" : "9".equals(payment) ? "支付宝" : "";
    }

}
