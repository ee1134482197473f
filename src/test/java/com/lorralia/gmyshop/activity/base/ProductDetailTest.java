/*
 * Opens the product detail screen for fixture products and checks what it shows and where its
 * buttons lead. For product 1 it shows the name, price, stock, description and two photos, and
 * records a visit for the logged-in buyer. A flash-sale product shows a countdown. The shop, cart
 * and try-on links save values locally, and the buy, cart, favourite and measurement sheets get
 * extras. open adds cat_id only when one is given and waits for the product name, since the
 * details arrive after setup.
 */
package com.lorralia.gmyshop.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorralia.dianpu.DianpuMainActivity;
import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import rennevia.myTools.QQLocalSave;

public class ProductDetailTest extends ProductScreens {
    private ProductDetail open(String proId, String catId) {
        Intent intent = new Intent(context, ProductDetail.class).putExtra("pro_id", proId);
        if (catId != null) {
            intent.putExtra("cat_id", catId);
        }
        ProductDetail a = Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
        // A non-empty name marks the end of the load, and the later asserts rely on it.
        assertTrue(waitFor(() -> !text(a, R.id.pro_name).isEmpty()));
        return a;
    }

    @Test
    public void showsTheProductAndRecordsTheVisit() {
        loginAs("buyer", "userlogin");
        ProductDetail a = open("1", "5");
        assertEquals("红色T恤", text(a, R.id.pro_name));
        assertEquals("售价:¥100.00", text(a, R.id.pro_sell_price));
        assertEquals("库存:50件", text(a, R.id.pro_store_nums));
        assertTrue(text(a, R.id.pro_content).contains("舒适面料"));
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.pro_photos)).getChildCount());
        assertEquals("立即购买", text(a, R.id.ok_buy));
        // An ordinary product hides the countdown label.
        assertEquals(View.GONE, a.findViewById(R.id.remainTime_text).getVisibility());
        // Exactly one visit row exists for user 1 and goods 1.
        assertEquals(1, server.store.where("history", r -> "1".equals(r.getString("user_id"))
                && "1".equals(r.getString("goods_id"))).size());
    }

    @Test
    public void flashSaleShowsItsCountdown() {
        // Product 5 under category 19 is the flash-sale fixture, so both the label and the
        // countdown show.
        ProductDetail a = open("5", "19");
        assertEquals("秒杀中 距结束", text(a, R.id.remainTime_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.remainTime).getVisibility());
    }

    @Test
    public void shopCartAndTryOnLinksOpenTheirScreens() {
        ProductDetail a = open("1", null);
        a.findViewById(R.id.go_dianpu).performClick();
        assertEquals(DianpuMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening the shop saves the product's seller id, "1", locally.
        assertEquals("1", QQLocalSave.get(context, "local_seller_id"));

        a.findViewById(R.id.go_shopcart).performClick();
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(GMYMainActivity.class.getName(), cart.getComponent().getClassName());
        // The cart link reopens the main screen at tab index 3, and the try-on link below uses
        // index 2.
        assertEquals(3, cart.getIntExtra("index_num", 0));

        a.findViewById(R.id.go_shiyi).performClick();
        Intent clothes = shadowOf(a).getNextStartedActivity();
        assertEquals(2, clothes.getIntExtra("index_num", 0));
        // Try-on leaves a flag, the product id and category id "2" in local storage, even though
        // no cat_id extra was passed.
        assertEquals("ok", QQLocalSave.get(context, "from_product_detail"));
        assertEquals("1", QQLocalSave.get(context, "cc_product_id"));
        assertEquals("2", QQLocalSave.get(context, "cc_cat_id"));
    }

    @Test
    public void sheetsGetTheProductAndHowItIsSold() {
        ProductDetail a = open("3", null);
        a.findViewById(R.id.ok_buy).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(OkBuyOneProduct.class.getName(), buy.getComponent().getClassName());
        assertEquals("3", buy.getStringExtra("pro_id"));
        // Product 3 is sold as a rental, so is_sell is "0".
        assertEquals("0", buy.getStringExtra("is_sell"));

        a.findViewById(R.id.add_shopcart).performClick();
        assertEquals(ProductAddShopCart.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.add_shoucang).performClick();
        Intent fav = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetails_shoucangYichu.class.getName(), fav.getComponent().getClassName());
        // The favourite sheet gets the product id as by_shiyi_id.
        assertEquals("3", fav.getStringExtra("by_shiyi_id"));

        a.findViewById(R.id.set_height).performClick();
        assertEquals(ProductDetails_SetHeight.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
