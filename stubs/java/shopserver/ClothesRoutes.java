/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * clothes screens call. Try-on items live in table `virt_goods` (each linked to a real `goods` row
 * by by_goods_id, which gives name, price and is_sell), their categories in `virt_category` (tops
 * 2 man, 3 woman, 43 boy, 46 girl and their children). The wardrobe is table `favorite` with issy "1".
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class ClothesRoutes {
    private static final String HOST = "http://shop.example/";

    private ClothesRoutes() {
    }

    static void register(ShopServer s) {
        s.route("ymzapi/getGoodsList", ClothesRoutes::goodsList);
        s.route("ymzapi/getAllVirtCategory", ClothesRoutes::categories);
        s.routePrefix("/upload/shiyi/", ClothesRoutes::garmentImage);
        s.routePrefix("/3d/jc_xml/", ClothesRoutes::catalogue);
        s.route("user_api/getFavorite", ClothesRoutes::wardrobe);
        // Routes of other areas, in their minimal form, for as long as those areas are not merged:
        // tried after the owners' handlers, so these only answer when nothing else does.
        s.route("simple/favorite_add", ClothesRoutes::favoriteAdd);
        s.route("ucenter/favorite_del_api", ClothesRoutes::favoriteDel);
        s.route("goods_api/products", ClothesRoutes::productDetails);
    }

    /** Try-on items of a try-on category (or of its children), or linked to goods of a shop category. */
    private static Object goodsList(Req req) {
        String cat = req.param("category_id", "");
        Store st = req.store();
        JSONArray data = new JSONArray();
        for (JSONObject v : st.table("virt_goods")) {
            JSONObject vc = st.byId("virt_category", v.getString("category"));
            JSONObject g = st.byId("goods", v.getString("by_goods_id"));
            boolean in = cat.equals(v.getString("category"))
                    || (vc != null && cat.equals(vc.getString("parent_id")))
                    || (g != null && g.getJSONArray("category").contains(cat));
            if (in && g != null) {
                data.add(item(v, g));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("returnCode", data.isEmpty() ? "0" : "1");
        o.put("returnMessage", data.isEmpty() ? "该分类暂无试衣商品" : "成功");
        o.put("data", data);
        return o;
    }

    private static JSONObject item(JSONObject v, JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("id", v.getString("id"));
        o.put("name", g.getString("name"));
        o.put("img", HOST + g.getString("img"));
        List<String> imgs = new ArrayList<>();
        for (Object p : v.getJSONArray("imgs")) {
            imgs.add(HOST + p);
        }
        o.put("imgs", imgs);
        o.put("cid", v.getString("cid"));
        o.put("cengJi", v.getString("cengJi"));
        o.put("cost_price", g.getString("cost_price"));
        o.put("by_goods_id", g.getString("id"));
        o.put("is_sell", g.getString("is_sell"));
        return o;
    }

    /** The try-on categories under one model (sex = the model's top category id). */
    private static Object categories(Req req) {
        JSONArray data = new JSONArray();
        for (JSONObject c : req.store().where("virt_category", "parent_id", req.param("sex", ""))) {
            JSONObject o = new JSONObject(true);
            o.put("id", c.getString("id"));
            o.put("name", c.getString("name"));
            o.put("img", HOST + c.getString("img"));
            data.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("returnCode", "1");
        o.put("returnMessage", "成功");
        o.put("data", data);
        return o;
    }

    /**
     * /upload/shiyi/{id}_{back|front|left|right}.png: a transparent canvas of the base figure's size
     * (100x300 adults, 80x200 children) with the garment's shape where it sits on the figure.
     */
    private static Object garmentImage(Req req) throws Exception {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
        String[] p = name.split("_");
        JSONObject v = p.length == 2 ? req.store().byId("virt_goods", p[0]) : null;
        if (v == null) {
            return Resp.status(404, "no such image");
        }
        JSONObject vc = req.store().byId("virt_category", v.getString("category"));
        boolean child = vc != null && (vc.getString("parent_id").equals("43") || vc.getString("parent_id").equals("46"));
        int w = child ? 80 : 100;
        int h = child ? 200 : 300;
        int shift = p[1].equals("left") ? -w / 30 : p[1].equals("right") ? w / 30 : 0;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gr = img.createGraphics();
        Color c = Color.getHSBColor((v.getString("id").hashCode() * 37 & 0xff) / 255f, 0.7f, 0.85f);
        gr.setColor(p[1].equals("back") ? c.darker() : c);
        int cx = w / 2 + shift;
        switch (v.getString("cid")) {
            case "2": // 下装: waist band and two legs
                gr.fillRect(cx - w * 23 / 100, h * 50 / 100, w * 46 / 100, h * 8 / 100);
                gr.fillRect(cx - w * 23 / 100, h * 58 / 100, w * 20 / 100, h * 37 / 100);
                gr.fillRect(cx + w * 3 / 100, h * 58 / 100, w * 20 / 100, h * 37 / 100);
                break;
            case "3": // 裙装: from the shoulders, widening to the knees
                gr.fillPolygon(new int[]{cx - w * 24 / 100, cx + w * 24 / 100, cx + w * 38 / 100, cx - w * 38 / 100},
                        new int[]{h * 19 / 100, h * 19 / 100, h * 80 / 100, h * 80 / 100}, 4);
                break;
            default: // 上装: body and sleeves
                gr.fillRect(cx - w * 34 / 100, h * 19 / 100, w * 68 / 100, h * 31 / 100);
                break;
        }
        gr.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return Resp.bytes("image/png", bo.toByteArray());
    }

    /**
     * The XML catalogues: /3d/jc_xml/{man|woman}_anclass.xml (categories), {man|woman}_all.xml
     * (all items of the model) and {man|woman}_{category}.xml (the items of one category); one
     * &lt;pic&gt; a row, read by attribute position.
     */
    private static Object catalogue(Req req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".xml", "");
        int u = name.indexOf('_');
        if (u < 0 || !(name.startsWith("man_") || name.startsWith("woman_"))) {
            return Resp.status(404, "no such catalogue");
        }
        boolean man = name.startsWith("man_");
        String top = man ? "2" : "3";
        String what = name.substring(u + 1);
        Store st = req.store();
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<pics>\n");
        if (what.equals("anclass")) {
            for (JSONObject c : st.where("virt_category", "parent_id", top)) {
                x.append("<pic title=\"").append(c.getString("name")).append("\" anclass=\"").append(top)
                        .append("\" iid=\"").append(c.getString("id")).append("\"/>\n");
            }
        } else {
            for (JSONObject v : st.table("virt_goods")) {
                JSONObject vc = st.byId("virt_category", v.getString("category"));
                JSONObject g = st.byId("goods", v.getString("by_goods_id"));
                boolean in = what.equals("all") ? vc != null && top.equals(vc.getString("parent_id"))
                        : what.equals(v.getString("category")) && vc != null && top.equals(vc.getString("parent_id"));
                if (!in || g == null) {
                    continue;
                }
                JSONArray imgs = v.getJSONArray("imgs");
                String thumb = HOST + g.getString("img");
                String url = HOST + "index.php?controller=goods_api&amp;action=products&amp;id=" + g.getString("id");
                if (man) {
                    x.append(String.format("<pic title=\"%s\" anclass=\"%s\" iid=\"%s\" price=\"%s\" thumb=\"%s\" swf=\"%s\""
                                    + " back=\"%s\" left=\"%s\" right=\"%s\" item=\"%s\" url=\"%s\" col_id=\"%s\"/>\n",
                            g.getString("name"), v.getString("category"), v.getString("id"), g.getString("cost_price"), thumb,
                            HOST + imgs.get(1), HOST + imgs.get(0), HOST + imgs.get(2), HOST + imgs.get(3),
                            v.getString("cengJi"), url, v.getString("cid")));
                } else {
                    x.append(String.format("<pic title=\"%s\" anclass=\"%s\" price=\"%s\" huiyuan=\"%s\" thumb=\"%s\" swf=\"%s\""
                                    + " back=\"%s\" left=\"%s\" right=\"%s\" iid=\"%s\" url=\"%s\" item=\"%s\" sml=\"%s\"/>\n",
                            g.getString("name"), v.getString("category"), g.getString("sell_price"), g.getString("cost_price"),
                            thumb, HOST + imgs.get(1), HOST + imgs.get(0), HOST + imgs.get(2), HOST + imgs.get(3),
                            v.getString("id"), url, v.getString("cid"), thumb));
                }
            }
        }
        x.append("</pics>\n");
        Resp r = Resp.text(x.toString());
        r.contentType = "text/xml; charset=utf-8";
        return r;
    }

    /** The wardrobe (favourites with issy "1") of the logged-in user; other issy values are not ours. */
    private static Object wardrobe(Req req) {
        if (!"1".equals(req.param("issy"))) {
            return null;
        }
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        Store st = req.store();
        JSONArray data = new JSONArray();
        for (JSONObject f : st.where("favorite", r -> req.user.getString("id").equals(r.getString("user_id"))
                && "1".equals(r.getString("issy")))) {
            JSONObject v = st.byId("virt_goods", f.getString("goods_id"));
            JSONObject g = v == null ? null : st.byId("goods", v.getString("by_goods_id"));
            if (g == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("goods_id", f.getString("goods_id"));
            o.put("img", HOST + g.getString("img"));
            o.put("cat_id", v.getString("category"));
            o.put("name", g.getString("name"));
            data.add(0, o);
        }
        JSONObject o = ShopServer.state(1, "成功");
        o.put("data", data);
        return o;
    }

    /** Product area's route (minimal): favourite (issy 0) or wardrobe (issy 1) entry of the user. */
    private static Object favoriteAdd(Req req) {
        JSONObject o = new JSONObject(true);
        if (req.user == null) {
            o.put("isError", true);
            o.put("message", "请先登录");
            return o;
        }
        String uid = req.user.getString("id");
        String goodsId = req.param("goods_id", "");
        String issy = req.param("issy", "0");
        boolean has = !req.store().where("favorite", r -> uid.equals(r.getString("user_id"))
                && goodsId.equals(r.getString("goods_id")) && issy.equals(r.getString("issy"))).isEmpty();
        if (!has) {
            JSONObject row = new JSONObject(true);
            row.put("user_id", uid);
            row.put("goods_id", goodsId);
            row.put("issy", issy);
            row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            req.store().insert("favorite", row);
        }
        o.put("isError", has);
        o.put("message", has ? "已经收藏过了" : "收藏成功");
        return o;
    }

    /** Mine area's route (minimal): removes the user's entries of that goods id. */
    private static Object favoriteDel(Req req) {
        if (req.user == null) {
            return ShopServer.state(0, "请先登录");
        }
        String uid = req.user.getString("id");
        String goodsId = req.param("id", "");
        boolean done = req.store().delete("favorite", r -> uid.equals(r.getString("user_id"))
                && goodsId.equals(r.getString("goods_id")));
        return done ? ShopServer.state(1, "删除成功") : ShopServer.state(0, "删除失败");
    }

    /** Product area's route (minimal): one goods row, every value as text, category as its first id. */
    private static Object productDetails(Req req) {
        JSONObject g = req.store().byId("goods", req.param("id", ""));
        if (g == null) {
            return ShopServer.state(0, "商品不存在");
        }
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"id", "name", "goods_no", "sell_price", "market_price", "cost_price",
                "up_time", "down_time", "create_time", "store_nums", "favorite", "shiyi", "sex", "by_shiyi_id",
                "content", "is_sell", "rush_star_time", "rush_end_time", "seller_id"}) {
            d.put(k, g.getString(k));
        }
        d.put("img", HOST + g.getString("img"));
        d.put("photo", g.getString("photo"));
        JSONArray cats = g.getJSONArray("category");
        d.put("category", cats.isEmpty() ? "" : cats.getString(0));
        String uid = req.user == null ? "" : req.user.getString("id");
        d.put("is_favorite", req.store().where("favorite", r -> uid.equals(r.getString("user_id"))
                && g.getString("id").equals(r.getString("goods_id")) && "0".equals(r.getString("issy"))).isEmpty() ? "0" : "1");
        d.put("spec_array", "null");
        JSONObject o = ShopServer.state(1, "成功");
        o.put("data", d);
        return o;
    }
}
