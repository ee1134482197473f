/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * cart screens call: the cart and its checkout selection, the order confirmation (goods, address,
 * couriers and freight), order creation and the payment page.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CartRoutes {
    private static final String SITE = "http://shop.example/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

    private CartRoutes() {
    }

    static void register(ShopServer s) {
        s.route("simple/showcart", CartRoutes::showcart);
        s.route("simple/exceptCartGoodsAjax", CartRoutes::exceptCartGoods);
        s.route("simple/removeCart", CartRoutes::removeCart);
        s.route("simple_api/cart2", CartRoutes::cart2);
        s.route("block/order_delivery", CartRoutes::orderDelivery);
        s.route("simple_api/cart3", CartRoutes::cart3);
        s.route("block/doPay", CartRoutes::doPay);
        s.route("block/wxpay_success", CartRoutes::wxpaySuccess);
    }

    private static List<JSONObject> cartOf(Req req) {
        return req.store().where("cart", "user_id", req.user.getString("id"));
    }

    /** The whole cart; every row counts as checked on the phone. */
    private static Object showcart(Req req) {
        JSONObject o = new JSONObject(true);
        JSONArray data = new JSONArray();
        if (req.user != null) {
            for (JSONObject row : cartOf(req)) {
                JSONObject line = line(req.store(), row.getString("goods_id"), row.getString("product_id"),
                        row.getString("num"), row.getString("star_time"), row.getString("end_time"));
                if (line != null) {
                    line.put("id", row.getString("id"));
                    data.add(line);
                }
            }
        }
        o.put("count", data.size());
        o.put("data", data);
        return o;
    }

    /** data[i] = "<goods_id>_<cart id>" lists the rows left out of checkout; the rest are selected. */
    private static Object exceptCartGoods(Req req) {
        JSONObject o = new JSONObject(true);
        if (req.user == null) {
            o.put("isError", true);
            return o;
        }
        Set<String> except = new HashSet<>();
        for (String k : req.params.keySet()) {
            String v = req.params.get(k);
            if (k.startsWith("data[") && v.contains("_")) {
                except.add(v.substring(v.lastIndexOf('_') + 1));
            }
        }
        synchronized (req.store()) {
            for (JSONObject row : cartOf(req)) {
                row.put("selected", except.contains(row.getString("id")) ? "0" : "1");
            }
        }
        o.put("isError", false);
        return o;
    }

    /** goods_id carries the cart row's id. */
    private static Object removeCart(Req req) {
        JSONObject o = new JSONObject(true);
        String uid = req.user == null ? null : req.user.getString("id");
        String id = req.param("goods_id", "");
        boolean removed = uid != null && req.store().delete("cart",
                r -> uid.equals(r.getString("user_id")) && id.equals(r.getString("id")));
        o.put("isError", !removed);
        return o;
    }

    /**
     * The goods to check out: with id (buy now) that one product or goods (none when it names none),
     * else the cart's selected rows; with the user's addresses, default first.
     */
    private static Object cart2(Req req) {
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        JSONObject data = new JSONObject(true);
        data.put("goodsList", goodsToBuy(req));
        JSONArray addresses = new JSONArray();
        for (JSONObject a : req.store().where("address", "user_id", req.user.getString("id"))) {
            JSONObject addr = new JSONObject(true);
            addr.putAll(a);
            addr.put("province_val", req.store().areaName(a.getString("province")));
            addr.put("city_val", req.store().areaName(a.getString("city")));
            addr.put("area_val", req.store().areaName(a.getString("area")));
            addresses.add("1".equals(a.getString("is_default")) ? 0 : addresses.size(), addr);
        }
        data.put("addressList", addresses);
        JSONObject o = ShopServer.state(1, "");
        o.put("data", data);
        return o;
    }

    /**
     * The lines bought: the direct product (id / direct_gid; no lines when it names none) or, when
     * neither is given, the selected cart rows.
     */
    private static List<JSONObject> goodsToBuy(Req req) {
        Store st = req.store();
        String direct = req.param("direct_gid", req.param("id", ""));
        String type = req.param("direct_type", req.param("type", "product"));
        String num = req.param("direct_num", req.param("num", "1"));
        List<JSONObject> lines = new ArrayList<>();
        JSONObject one = "goods".equals(type) ? st.byId("goods", direct) : st.byId("products", direct);
        if (one != null) {
            String goodsId = "goods".equals(type) ? direct : one.getString("goods_id");
            JSONObject line = line(st, goodsId, "goods".equals(type) ? "0" : direct, num,
                    req.param("star_time", ""), req.param("end_time", ""));
            if (line != null) {
                lines.add(line);
            }
        }
        if (!direct.isEmpty()) {
            return lines;
        }
        for (JSONObject row : cartOf(req)) {
            if (!"0".equals(row.getString("selected"))) {
                JSONObject line = line(st, row.getString("goods_id"), row.getString("product_id"),
                        row.getString("num"), row.getString("star_time"), row.getString("end_time"));
                if (line != null) {
                    line.put("cart_id", row.getString("id"));
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /**
     * One line as the app reads it. A line with dates is rented: days from start to end date (at
     * least 1, as joinCart counts them), sum = daily rent (cost_price) x count x days, plus a deposit of
     * market_price x count. Without dates it is sold: sum = sell_price x count, and star_time,
     * end_time and days are "false".
     */
    private static JSONObject line(Store st, String goodsId, String productId, String num, String star, String end) {
        JSONObject g = st.byId("goods", goodsId);
        if (g == null) {
            return null;
        }
        JSONObject p = productId == null || productId.isEmpty() || "0".equals(productId) ? null : st.byId("products", productId);
        JSONObject price = p != null ? p : g;
        int count = Math.max(1, parseInt(num));
        JSONObject l = new JSONObject(true);
        l.put("goods_id", goodsId);
        l.put("product_id", p != null ? p.getString("id") : "0");
        l.put("name", g.getString("name"));
        l.put("sell_price", price.getString("sell_price"));
        l.put("market_price", price.getString("market_price"));
        l.put("cost_price", price.getString("cost_price"));
        boolean rent = !noDate(star) && !noDate(end);
        BigDecimal n = BigDecimal.valueOf(count);
        if (rent) {
            long days = Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(star, DAY), LocalDate.parse(end, DAY)));
            l.put("star_time", star);
            l.put("end_time", end);
            l.put("days", String.valueOf(days));
            l.put("sum", money(new BigDecimal(price.getString("cost_price")).multiply(n).multiply(BigDecimal.valueOf(days))));
            l.put("deposit", money(new BigDecimal(price.getString("market_price")).multiply(n)));
        } else {
            l.put("star_time", "false");
            l.put("end_time", "false");
            l.put("days", "false");
            l.put("sum", money(new BigDecimal(price.getString("sell_price")).multiply(n)));
            l.put("deposit", "0.00");
        }
        l.put("count", String.valueOf(count));
        if (p != null) {
            l.put("spec_array", p.getString("spec_array"));
        }
        l.put("img", SITE + g.getString("img"));
        l.put("seller_id", g.getString("seller_id"));
        return l;
    }

    /** The couriers with their freight for all the pieces that the lines carry (num[]). */
    private static Object orderDelivery(Req req) {
        int pieces = 0;
        for (String n : req.param("num[]", "").split(",")) {
            pieces += parseInt(n);
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : req.store().table("delivery")) {
            JSONObject o = new JSONObject(true);
            o.put("id", d.getString("id"));
            o.put("name", d.getString("name"));
            o.put("org_price", money(freight(d, pieces)));
            list.add(o);
        }
        return list;
    }

    /**
     * Creates the order (awaiting payment) and its goods from what cart2 showed, empties the bought
     * rows from the cart, and answers its id.
     */
    private static Object cart3(Req req) {
        if (req.user == null) {
            return ShopServer.state(-1, "请先登录");
        }
        Store st = req.store();
        String uid = req.user.getString("id");
        JSONObject addr = st.byId("address", req.param("radio_address", ""));
        if (addr == null || !uid.equals(addr.getString("user_id"))) {
            return ShopServer.state(-1, "请选择收货地址");
        }
        JSONObject delivery = st.byId("delivery", req.param("delivery_id", ""));
        if (delivery == null) {
            return ShopServer.state(-1, "请选择配送方式");
        }
        String payment = req.param("payment", "");
        if (!payment.equals("9") && !payment.equals("13")) {
            return ShopServer.state(-1, "请选择支付方式");
        }
        List<JSONObject> lines = goodsToBuy(req);
        if (lines.isEmpty()) {
            return ShopServer.state(-1, "没有要结算的商品");
        }
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal deposit = BigDecimal.ZERO;
        BigDecimal rent = BigDecimal.ZERO;
        String star = "";
        String end = "";
        int pieces = 0;
        for (JSONObject l : lines) {
            pieces += parseInt(l.getString("count"));
            goods = goods.add(new BigDecimal(l.getString("sum")));
            deposit = deposit.add(new BigDecimal(l.getString("deposit")));
            if (!"false".equals(l.getString("days"))) {
                rent = rent.add(new BigDecimal(l.getString("sum")));
                star = l.getString("star_time");
                end = l.getString("end_time");
            }
        }
        BigDecimal freight = freight(delivery, pieces);
        String orderId;
        synchronized (st) {
            JSONObject o = new JSONObject(true);
            o.put("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId("orders"));
            o.put("user_id", uid);
            o.put("seller_id", lines.get(0).getString("seller_id"));
            o.put("status", "1");
            o.put("pay_status", "0");
            o.put("distribution_status", "0");
            for (String k : new String[]{"accept_name", "mobile", "telphone", "province", "city", "area", "address", "zip"}) {
                o.put(k, addr.getString(k) == null ? "" : addr.getString(k));
            }
            o.put("distribution", delivery.getString("id"));
            o.put("payment", payment);
            o.put("payable_amount", money(goods));
            o.put("real_amount", money(goods));
            o.put("payable_freight", money(freight));
            o.put("real_freight", money(freight));
            o.put("order_amount", money(goods.add(deposit).add(freight)));
            o.put("deposit", money(deposit));
            o.put("rent", money(rent));
            o.put("create_time", ShopServer.now());
            o.put("star_time", star);
            o.put("end_time", end);
            o.put("send_time", "");
            o.put("delivery_code", "");
            o.put("freight_id", "");
            orderId = st.insert("orders", o).getString("id");
            Set<String> bought = new HashSet<>();
            for (JSONObject l : lines) {
                JSONObject g = st.byId("goods", l.getString("goods_id"));
                StringBuilder spec = new StringBuilder();
                JSONArray specs = l.getString("spec_array") == null ? new JSONArray() : JSONArray.parseArray(l.getString("spec_array"));
                for (int i = 0; i < specs.size(); i++) {
                    spec.append(i > 0 ? "," : "").append(specs.getJSONObject(i).getString("name")).append(':')
                            .append(specs.getJSONObject(i).getString("value"));
                }
                JSONObject ga = new JSONObject(true);
                ga.put("name", l.getString("name"));
                JSONObject sku = st.byId("products", l.getString("product_id"));
                ga.put("goodsno", sku != null ? sku.getString("products_no") : g.getString("goods_no"));
                ga.put("value", spec.toString());
                JSONObject og = new JSONObject(true);
                og.put("order_id", orderId);
                og.put("goods_id", l.getString("goods_id"));
                og.put("product_id", l.getString("product_id"));
                og.put("img", g.getString("img"));
                og.put("goods_price", "false".equals(l.getString("days")) ? l.getString("sell_price") : l.getString("cost_price"));
                og.put("real_price", money(new BigDecimal(l.getString("sum")).divide(new BigDecimal(l.getString("count")), 2, RoundingMode.HALF_UP)));
                og.put("goods_nums", l.getString("count"));
                og.put("star_time", "false".equals(l.getString("days")) ? "" : l.getString("star_time"));
                og.put("end_time", "false".equals(l.getString("days")) ? "" : l.getString("end_time"));
                og.put("goods_array", ga.toJSONString());
                og.put("is_send", "0");
                og.put("comment_id", "0");
                st.insert("order_goods", og);
                if (l.getString("cart_id") != null) {
                    bought.add(l.getString("cart_id"));
                }
            }
            st.delete("cart", r -> uid.equals(r.getString("user_id")) && bought.contains(r.getString("id")));
        }
        JSONObject r = ShopServer.state(1, "");
        JSONObject data = new JSONObject(true);
        data.put("order_id", orderId);
        r.put("data", data);
        return r;
    }

    /**
     * The payment page of an unpaid order: it sends the browser on to the Alipay H5 payment URL
     * (payment 9) or hands the WeChat payment JSON over as weixinpay://{json} (payment 13).
     */
    private static Object doPay(Req req) throws Exception {
        JSONObject o = req.store().byId("orders", req.param("order_id", ""));
        if (req.user == null || o == null || !req.user.getString("id").equals(o.getString("user_id"))) {
            return page("订单不存在", null);
        }
        if (!"1".equals(o.getString("status")) || "1".equals(o.getString("pay_status"))) {
            return page("该订单无需支付", null);
        }
        String tradeNo = o.getString("order_no");
        String amount = o.getString("order_amount");
        String target;
        if ("13".equals(o.getString("payment"))) {
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "wx0shopexample");
            wx.put("partnerid", "1900000001");
            // The prepayid is made up from the order number, next to a fixed appid and partnerid.
            // WeChat Pay hands out prepay ids only from its unified-order API, per order.
            wx.put("prepayid", "wx" + tradeNo);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", md5(tradeNo + amount).substring(0, 16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is the upper-case MD5 of the JSON text of the fields put so far, with
            // no merchant key. WeChat Pay's APP payment sign is instead an MD5 (or HMAC-SHA256)
            // over the key=value pairs sorted by name, with the merchant's API key appended.
            wx.put("sign", md5(wx.toJSONString()).toUpperCase());
            wx.put("out_trade_no", tradeNo);
            wx.put("successUrl", URLEncoder.encode(SITE + "index.php?controller=block&action=wxpay_success", "utf-8"));
            wx.put("failUrl", URLEncoder.encode(SITE + "index.php?controller=ucenter&action=order", "utf-8"));
            target = "weixinpay://" + wx.toJSONString();
        } else {
            // Alipay's H5 payment sends the buyer to Alipay's own gateway with a signed request.
            // Here the browser goes to a path on the fixed shop host, with only the order number
            // and amount as plain query parameters and no signature.
            target = SITE + "alipay/h5pay?out_trade_no=" + tradeNo + "&total_fee=" + amount;
        }
        return page("正在前往支付…", target);
    }

    /**
     * WeChat's payment success, posted by the app with out_trade_no. The WeChat Pay stand-in never
     * confirms a payment, so the order stays unpaid.
     */
    private static Object wxpaySuccess(Req req) {
        JSONObject o = req.store().find("orders", "order_no", req.param("out_trade_no", ""));
        if (o == null) {
            return ShopServer.state(0, "订单不存在");
        }
        return ShopServer.state(0, "未支付");
    }

    /** A courier's freight: first_price for the first piece, second_price for each further one. */
    private static BigDecimal freight(JSONObject d, int pieces) {
        return new BigDecimal(d.getString("first_price"))
                .add(new BigDecimal(d.getString("second_price")).multiply(BigDecimal.valueOf(pieces - 1)));
    }

    private static Resp page(String text, String target) {
        String script = target == null ? "" : "<script>location.href=" + JSONObject.toJSONString(target) + ";</script>";
        return Resp.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + script + "</head><body><p>"
                + text + "</p></body></html>");
    }

    private static boolean noDate(String d) {
        return d == null || d.isEmpty() || d.equals("false") || d.equals("null") || d.startsWith("0000");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 1;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
