/*
 * Exercises the idle-item screens of a logged-in buyer against the test server. Posting and
 * editing both go through categoryAndPrice, which drives the category and price pickers as
 * separate activities and hands their results back to the form. mine reads the buyer's idle goods
 * from the store, and items seeds rows straight into it. The list tests count shown rows through
 * JmsListsTest helpers. One reuses a slow page handler from MyShoucangActivityTest to order a
 * load-more against a refresh. The rest cover the price screen's checks and total and the
 * single-choice size tags.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

/** Idle items: post, list with load more and its end, edit from the list, delete, the price screen. */
public class IdleTest extends SellerTestBase {

    /** Picks the first idle category and a sale price of 50 with free shipping, on their screens. */
    private void categoryAndPrice(Activity form) {
        // Each picker is started by the form; the test takes the started intent, builds that
        // activity from it and hands its result back with returnResult.
        form.findViewById(R.id.select_fenlei).performClick();
        Intent catRequest = shadowOf(form).getNextStartedActivity();
        Xianzhi_select_fenlei cats = Robolectric.buildActivity(Xianzhi_select_fenlei.class, catRequest).setup().get();
        ListView list = cats.findViewById(R.id.my_listview);
        // The category list fills later; two categories are expected, and populateItems lays out
        // the rows so the first can be tapped.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.click_item).performClick();
        returnResult(form, catRequest, cats);
        assertEquals("闲置衣物", text(form, R.id.fenlei_name));

        form.findViewById(R.id.select_jiage).performClick();
        Intent priceRequest = shadowOf(form).getNextStartedActivity();
        Xianzhi_select_jiage price = Robolectric.buildActivity(Xianzhi_select_jiage.class, priceRequest).setup().get();
        // Sale mode with free shipping and a price of 50 gives the total "50.00" on the form.
        price.findViewById(R.id.user_shou).performClick();
        price.findViewById(R.id.user_baoyou).performClick();
        type(price, R.id.shou_money, "50");
        price.findViewById(R.id.ok_sele_jiage).performClick();
        returnResult(form, priceRequest, price);
        assertEquals("50.00", text(form, R.id.total_money));
    }

    private List<JSONObject> mine() {
        // Idle goods are rows with is_idle "1", and user 1 is the buyer.
        return server.store.where("goods", g -> "1".equals(g.getString("is_idle")) && "1".equals(g.getString("user_id")));
    }

    @Test
    public void postedItemIsStoredAndListed() throws Exception {
        loginAs("buyer", "userlogin");
        picturesOnDevice(1);
        XianzhiAdd add = Robolectric.buildActivity(XianzhiAdd.class).setup().get();
        add.findViewById(R.id.xianzhi_add).performClick();
        // Submitting the empty form first shows that the name is checked.
        assertEquals("请输入名称！", lastToast());
        type(add, R.id.c_name, "九成新外套");
        type(add, R.id.c_info, "只穿过一次");
        type(add, R.id.search_words, "外套");
        categoryAndPrice(add);
        add.findViewById(R.id.up_picccccc).performClick();
        pickPictures(add, 1);
        // The picture uploads on its own once picked; the upload row is awaited, and the extra
        // pause comes before the form is submitted.
        assertTrue(waitFor(() -> server.store.table("uploads").size() == 1));
        settle(300);
        add.findViewById(R.id.xianzhi_add).performClick();
        assertTrue(waitFor(add::isFinishing));
        assertEquals("发布成功", lastToast());
        JSONObject g = mine().get(0);
        assertEquals("九成新外套", g.getString("name"));
        assertEquals("50.00", g.getString("sell_price"));
        // The first category is stored as id 27 in a JSON array, and the image is the path the
        // upload returned.
        assertEquals("[\"27\"]", g.getJSONArray("category").toJSONString());
        assertEquals("upload/u/1.png", g.getString("img"));

        Xianzhi_productList list = Robolectric.buildActivity(Xianzhi_productList.class).setup().get();
        // The posted item shows as the single row of the idle list.
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 1));
    }

    private void items(int n) {
        for (int i = 0; i < n; i++) {
            // The ordered JSONObject keeps the fields in insert order; each item has a name
            // carrying its index and belongs to user 1.
            JSONObject g = new JSONObject(true);
            String[][] f = {{"name", "闲置" + i}, {"img", "upload/u/x.png"}, {"sell_price", "9.00"}, {"market_price", "0.00"},
                    {"cost_price", ""}, {"store_nums", "1"}, {"is_idle", "1"}, {"user_id", "1"}, {"seller_id", "0"}};
            for (String[] kv : f) {
                g.put(kv[0], kv[1]);
            }
            server.store.insert("goods", g);
        }
    }

    @Test
    public void listLoadsMoreUntilItsEndAndDeletes() {
        items(12);
        loginAs("buyer", "userlogin");
        Xianzhi_productList list = Robolectric.buildActivity(Xianzhi_productList.class).setup().get();
        // Twelve items come in pages of ten: the first load shows 10, and the first scroll to the
        // end brings the other 2.
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 10));
        JmsListsTest.scrollToEnd(list);
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 12));
        JmsListsTest.scrollToEnd(list);
        // A second scroll at the end brings nothing, and after the wait the count is still 12.
        settle(2500);
        assertEquals(12, JmsListsTest.shown(list).size());

        // The xianzhi_update button on the first row deletes that item, leaving 11.
        JmsListsTest.row(list, 0).findViewById(R.id.xianzhi_update).performClick();
        assertTrue(waitFor(() -> mine().size() == 11));
    }

    @Test
    public void refreshDuringALoadMoreDropsTheOldPage() throws Exception {
        items(25);
        loginAs("buyer", "userlogin");
        Xianzhi_productList list = Robolectric.buildActivity(Xianzhi_productList.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.mListView);
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 10));
        JmsListsTest.scrollToEnd(list);
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 20));

        // Page 3 is slow to come, so the refresh started after it comes back first.
        List<shopserver.Handler> idle = MyShoucangActivityTest.handlers(server, "user_api/getMyIdle");
        // The slow handler sits first in the endpoint's handler list and is removed in finally, so
        // later tests and requests use the normal handlers.
        idle.add(0, MyShoucangActivityTest.SLOW_PAGE_3);
        try {
            JmsListsTest.scrollToEnd(list);
            settle(100);
            // Pulling the list down refreshes it while page 3 is still pending.
            MyShoucangActivityTest.pull(rv);
            assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 10));
            // After the late page 3 has had time to come back, the list still shows just the 10
            // refreshed rows, so the old page was dropped.
            settle(2500);
        } finally {
            idle.remove(MyShoucangActivityTest.SLOW_PAGE_3);
        }
        assertEquals(10, JmsListsTest.shown(list).size());
        rv.scrollToPosition(0);
        settle(100);
        // Scrolling again loads page 2 of the refreshed list, showing 20, so paging restarted from
        // the refresh.
        JmsListsTest.scrollToEnd(list);
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 20));
    }

    @Test
    public void itemEditedFromTheListIsUpdated() {
        items(1);
        loginAs("buyer", "userlogin");
        Xianzhi_productList list = Robolectric.buildActivity(Xianzhi_productList.class).setup().get();
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 1));
        View row = JmsListsTest.row(list, 0);
        row.findViewById(R.id.click_item).performClick();
        // openNext builds the edit screen from the intent the list started.
        XianzhiUpdate edit = openNext(list, XianzhiUpdate.class);
        assertEquals("闲置0", text(edit, R.id.c_name));
        type(edit, R.id.c_name, "闲置外套");
        categoryAndPrice(edit);
        edit.findViewById(R.id.xianzhi_add).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", lastToast());
        assertEquals(1, mine().size());
        assertEquals("闲置外套", mine().get(0).getString("name"));
        // The image is kept because no new picture was chosen.
        assertEquals("upload/u/x.png", mine().get(0).getString("img"));
    }

    /** An empty picture file: its upload comes back without an image and is left out of the post. */
    @Test
    public void aPictureUploadedWithoutImageIsLeftOut() throws Exception {
        // A zero-length file in DCIM is the picture the picker offers here.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        new File(dcim, "empty.png").createNewFile();
        items(1);
        loginAs("buyer", "userlogin");
        Xianzhi_productList list = Robolectric.buildActivity(Xianzhi_productList.class).setup().get();
        assertTrue(waitFor(() -> JmsListsTest.shown(list).size() == 1));
        JmsListsTest.row(list, 0).findViewById(R.id.click_item).performClick();
        XianzhiUpdate edit = openNext(list, XianzhiUpdate.class);
        categoryAndPrice(edit);
        edit.findViewById(R.id.up_picccccc).performClick();
        pickPictures(edit, 1);
        settle(1000);
        edit.findViewById(R.id.xianzhi_add).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", lastToast());
        // The edit keeps the old image, since the empty upload gave none.
        assertEquals("upload/u/x.png", mine().get(0).getString("img"));

        XianzhiAdd add = Robolectric.buildActivity(XianzhiAdd.class).setup().get();
        type(add, R.id.c_name, "九成新外套");
        type(add, R.id.c_info, "只穿过一次");
        type(add, R.id.search_words, "外套");
        categoryAndPrice(add);
        add.findViewById(R.id.up_picccccc).performClick();
        pickPictures(add, 1);
        settle(1000);
        add.findViewById(R.id.xianzhi_add).performClick();
        assertTrue(waitFor(add::isFinishing));
        assertEquals("发布成功", lastToast());
        assertEquals(2, mine().size());
        // Two posts with the empty picture leave no upload rows.
        assertEquals(0, server.store.table("uploads").size());
    }

    @Test
    public void priceNeedsModeAndRentAddsFreight() {
        Xianzhi_select_jiage price = Robolectric.buildActivity(Xianzhi_select_jiage.class).setup().get();
        price.findViewById(R.id.ok_sele_jiage).performClick();
        // Submitting with neither rent nor sale chosen is refused.
        assertEquals("请选择租或者售！", lastToast());
        price.findViewById(R.id.user_zu).performClick();
        assertEquals(View.VISIBLE, price.findViewById(R.id.mm_zujina).getVisibility());
        type(price, R.id.yunfei_money, "10");
        type(price, R.id.zu_money, "5.5");
        price.findViewById(R.id.ok_sele_jiage).performClick();
        assertEquals(Xianzhi_select_jiage.result_code, shadowOf(price).getResultCode());
        // Rent mode adds freight to rent, so 10 + 5.5 gives "15.50", returned with the screen's
        // result code.
        assertEquals("15.50", shadowOf(price).getResultIntent().getStringExtra("total_money"));
    }

    @Test
    public void clearedFreeShippingFreightOrALoneDotIsAskedFor() {
        Xianzhi_select_jiage price = Robolectric.buildActivity(Xianzhi_select_jiage.class).setup().get();
        price.findViewById(R.id.user_shou).performClick();
        price.findViewById(R.id.user_baoyou).performClick();
        // A cleared freight field is refused even in free-shipping mode.
        type(price, R.id.yunfei_money, "");
        type(price, R.id.shou_money, "50");
        price.findViewById(R.id.ok_sele_jiage).performClick();
        assertEquals("请输入运费！", lastToast());
        type(price, R.id.yunfei_money, "0.00");
        // A lone dot as the sale price is refused, and the screen stays open.
        type(price, R.id.shou_money, ".");
        price.findViewById(R.id.ok_sele_jiage).performClick();
        assertEquals("请输入售价！", lastToast());
        assertFalse(price.isFinishing());
    }

    @Test
    public void sizeScreenShowsThreeSingleChoiceTagGroups() {
        Xianzhi_select_chima a = Robolectric.buildActivity(Xianzhi_select_chima.class).setup().get();
        int[] ids = {R.id.msize_flow_layout_0, R.id.msize_flow_layout_1, R.id.msize_flow_layout_2};
        // The three groups hold 4, 9 and 4 tags, and tapping two tags in a group leaves exactly
        // one selected.
        int[] counts = {4, 9, 4};
        for (int i = 0; i < 3; i++) {
            android.view.ViewGroup flow = a.findViewById(ids[i]);
            assertEquals(counts[i], flow.getChildCount());
            flow.getChildAt(0).performClick();
            flow.getChildAt(1).performClick();
            int selected = 0;
            for (int c = 0; c < flow.getChildCount(); c++) {
                selected += flow.getChildAt(c).isSelected() ? 1 : 0;
            }
            assertEquals(1, selected);
        }
    }
}
