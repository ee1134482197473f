/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * clothes screens call. Try-on items live in table `virt_goods` (each linked to a real `goods` row
 * by by_goods_id, which gives name, price and is_sell; cid is its try-on category, kind the shape of
 * its images), their categories in `virt_category` (tops 2 man, 3 woman, 43 boy, 46 girl and their
 * children). The wardrobe (table `favorite` with issy "1", goods_id = the try-on item's id, which is
 * the id of the goods it is linked to) is listed here (getFavorite with issy 1), added by ProductRoutes
 * (favorite_add) and removed by MineRoutes (favorite_del_api).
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
        s.route("user_api/getFavorite", ClothesRoutes::wardrobe);
        s.routePrefix("/upload/shiyi/", ClothesRoutes::garmentImage);
        s.routePrefix("/3d/jc_xml/", ClothesRoutes::catalogue);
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
            o.put("cat_id", v.getString("cid"));
            o.put("name", g.getString("name"));
            data.add(0, o);
        }
        JSONObject o = ShopServer.state(1, "成功");
        o.put("data", data);
        return o;
    }

    /** Try-on items of a try-on category (or of its children), or linked to goods of a shop category. */
    private static Object goodsList(Req req) {
        String cat = req.param("category_id", "");
        Store st = req.store();
        JSONArray data = new JSONArray();
        for (JSONObject v : st.table("virt_goods")) {
            JSONObject vc = st.byId("virt_category", v.getString("cid"));
            JSONObject g = st.byId("goods", v.getString("by_goods_id"));
            boolean in = cat.equals(v.getString("cid"))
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
     * (100x300 adults, 80x200 children) with the garment's shape where it sits on the figure (the
     * children's figure is drawn at 0.6 of its size about the centre, so their garments are too).
     */
    private static Object garmentImage(Req req) throws Exception {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
        String[] p = name.split("_");
        JSONObject v = p.length == 2 ? req.store().byId("virt_goods", p[0]) : null;
        if (v == null) {
            return Resp.status(404, "no such image");
        }
        JSONObject vc = req.store().byId("virt_category", v.getString("cid"));
        boolean child = vc != null && (vc.getString("parent_id").equals("43") || vc.getString("parent_id").equals("46"));
        int w = child ? 80 : 100;
        int h = child ? 200 : 300;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gr = img.createGraphics();
        if (child) {
            gr.translate(w * 0.2, h * 0.2);
            gr.scale(0.6, 0.6);
        }
        gr.translate(p[1].equals("left") ? -w / 30 : p[1].equals("right") ? w / 30 : 0, 0);
        Color c = Color.getHSBColor((v.getString("id").hashCode() * 37 & 0xff) / 255f, 0.7f, 0.85f);
        gr.setColor(p[1].equals("back") ? c.darker() : c);
        int cx = w / 2;
        switch (v.getString("kind")) {
            case "pants": // waist band and two legs
                gr.fillRect(cx - w * 23 / 100, h * 50 / 100, w * 46 / 100, h * 8 / 100);
                gr.fillRect(cx - w * 23 / 100, h * 58 / 100, w * 20 / 100, h * 37 / 100);
                gr.fillRect(cx + w * 3 / 100, h * 58 / 100, w * 20 / 100, h * 37 / 100);
                break;
            case "dress": // from the shoulders, widening to the knees
                gr.fillPolygon(new int[]{cx - w * 24 / 100, cx + w * 24 / 100, cx + w * 38 / 100, cx - w * 38 / 100},
                        new int[]{h * 19 / 100, h * 19 / 100, h * 80 / 100, h * 80 / 100}, 4);
                break;
            default: // top: body and sleeves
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
                JSONObject vc = st.byId("virt_category", v.getString("cid"));
                JSONObject g = st.byId("goods", v.getString("by_goods_id"));
                boolean in = what.equals("all") ? vc != null && top.equals(vc.getString("parent_id"))
                        : what.equals(v.getString("cid")) && vc != null && top.equals(vc.getString("parent_id"));
                if (!in || g == null) {
                    continue;
                }
                JSONArray imgs = v.getJSONArray("imgs");
                String thumb = HOST + g.getString("img");
                String url = HOST + "index.php?controller=goods_api&amp;action=products&amp;id=" + g.getString("id");
                if (man) {
                    x.append(String.format("<pic title=\"%s\" anclass=\"%s\" iid=\"%s\" price=\"%s\" thumb=\"%s\" swf=\"%s\""
                                    + " back=\"%s\" left=\"%s\" right=\"%s\" item=\"%s\" url=\"%s\" col_id=\"%s\"/>\n",
                            g.getString("name"), v.getString("cid"), v.getString("id"), g.getString("cost_price"), thumb,
                            HOST + imgs.get(1), HOST + imgs.get(0), HOST + imgs.get(2), HOST + imgs.get(3),
                            v.getString("cengJi"), url, v.getString("cid")));
                } else {
                    x.append(String.format("<pic title=\"%s\" anclass=\"%s\" price=\"%s\" huiyuan=\"%s\" thumb=\"%s\" swf=\"%s\""
                                    + " back=\"%s\" left=\"%s\" right=\"%s\" iid=\"%s\" url=\"%s\" item=\"%s\" sml=\"%s\"/>\n",
                            g.getString("name"), v.getString("cid"), g.getString("sell_price"), g.getString("cost_price"),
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
}
