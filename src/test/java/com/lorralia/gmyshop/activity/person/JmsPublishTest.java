/*
 * Walks product publishing through JMS_addpro and its child screens. A category is chosen in
 * JMS_select_fenlei, spec values are added on JMS_addpro_selectAttr, which combines them into SKU
 * rows, one SKU is edited in JMS_addpro_selectAttrUpdate, then pictures are uploaded and the form
 * is submitted. SKU rows are also kept in the local SQLManage_c table, which the tests read to
 * check that rows are stored and later emptied. The refusal tests check their toasts: no spec, no
 * picture, no name, and a picture whose upload the server refused.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.melvefen.SQLManage_c;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;

import rennevia.myTools.QQLocalSave;

/** Publishing a product: categories, specs built into SKUs, one SKU edited, pictures, submit. */
public class JmsPublishTest extends SellerTestBase {

    /** On the spec screen: picks spec name and value by position and confirms. */
    private static void addSpec(JMS_addpro_selectAttr attr, int name, int value) {
        // onItemSelected is called by hand after setSelection so the screen reacts to the chosen
        // name before the value spinner sp1 is set; value is a position in that spinner.
        Spinner sp = attr.findViewById(R.id.sp);
        sp.setSelection(name);
        attr.onItemSelected(sp, null, name, name);
        ((Spinner) attr.findViewById(R.id.sp1)).setSelection(value);
        attr.findViewById(R.id.ok_add_attr).performClick();
    }

    private JMS_addpro_selectAttr specScreen(JMS_addpro addpro) {
        addpro.findViewById(R.id.ccc_ccmi_attr).performClick();
        JMS_addpro_selectAttr attr = openNext(addpro, JMS_addpro_selectAttr.class);
        // Specs are only added once the name spinner has an adapter, which it gets after the names
        // arrive.
        assertTrue(waitFor(() -> ((Spinner) attr.findViewById(R.id.sp)).getAdapter() != null));
        return attr;
    }

    @Test
    public void publishedProductIsStoredWithItsSkusAndPictures() throws Exception {
        loginAs("seller", "jmslogin");
        picturesOnDevice(2);
        JMS_addpro addpro = Robolectric.buildActivity(JMS_addpro.class).setup().get();

        addpro.findViewById(R.id.select_fenlei).performClick();
        Intent catRequest = shadowOf(addpro).getNextStartedActivity();
        JMS_select_fenlei cats = Robolectric.buildActivity(JMS_select_fenlei.class, catRequest).setup().get();
        ListView catList = cats.findViewById(R.id.my_listview);
        // The test store supplies five categories; populateItems then creates the ListView's child
        // rows so getChildAt(0) returns a row.
        assertTrue(waitFor(() -> catList.getAdapter() != null && catList.getAdapter().getCount() == 5));
        shadowOf(catList).populateItems();
        catList.getChildAt(0).findViewById(R.id.shop_lstv_item_cb).performClick();
        cats.findViewById(R.id.mm_ok_fenlei).performClick();
        returnResult(addpro, catRequest, cats);
        assertEquals("上衣", text(addpro, R.id.my_select_fenlei));

        JMS_addpro_selectAttr attr = specScreen(addpro);
        addSpec(attr, 0, 0);   // 颜色：红色
        addSpec(attr, 0, 1);   // 颜色：蓝色
        // Two colours and one size combine into 2 × 1 = 2 SKUs, red L and blue L, as the count
        // below checks.
        addSpec(attr, 1, 2);   // 尺码：L
        ListView skus = attr.findViewById(R.id.mmlissstvioew);
        assertEquals(2, skus.getAdapter().getCount());

        shadowOf(skus).populateItems();
        // Row 1 is the blue SKU, following the order the values were added.
        skus.getChildAt(1).findViewById(R.id.click_item).performClick();
        JMS_addpro_selectAttrUpdate one = openNext(attr, JMS_addpro_selectAttrUpdate.class);
        assertTrue(text(one, R.id.show_attr_listss).contains("颜色：蓝色"));
        type(one, R.id.sell_price, "88");
        one.findViewById(R.id.ok_update).performClick();
        assertTrue(one.isFinishing());
        attr.findViewById(R.id.ok_fabu_attrrrrr).performClick();

        addpro.findViewById(R.id.up_picccccc).performClick();
        pickPictures(addpro, 2);
        // Each picked picture is uploaded, so two rows in uploads mean both requests finished;
        // settle gives the screen time to record the replies before submit.
        assertTrue(waitFor(() -> server.store.table("uploads").size() == 2));
        settle(300);

        type(addpro, R.id.name, "新款外套");
        type(addpro, R.id.unit, "件");
        type(addpro, R.id.sort, "1");
        type(addpro, R.id.search_words, "外套");
        addpro.findViewById(R.id.tijiao_fabu).performClick();
        assertTrue(waitFor(addpro::isFinishing));

        JSONObject g = server.store.find("goods", "name", "新款外套");
        assertEquals("1", g.getString("seller_id"));
        // The first category row is stored as category id 5, sent as a one-element array.
        assertEquals("[\"5\"]", g.getJSONArray("category").toJSONString());
        assertEquals(2, g.getJSONArray("photo").size());
        List<JSONObject> products = rows("products", "goods_id", g.getString("id"));
        assertEquals(2, products.size());
        // Products keep the spec screen's SKU order, so index 1 is the edited blue SKU, with its
        // price stored to two decimals.
        assertEquals("88.00", products.get(1).getString("sell_price"));
        assertTrue(products.get(1).getString("spec_array").contains("蓝色"));
        // After a successful publish the local SKU table is empty.
        assertEquals(0, new SQLManage_c(context).get_data_all().size());
    }

    @Test
    public void clearedSpecValuesCanBeAddedAgainAndLeaveNoSkus() {
        loginAs("seller", "jmslogin");
        JMS_addpro addpro = Robolectric.buildActivity(JMS_addpro.class).setup().get();
        JMS_addpro_selectAttr attr = specScreen(addpro);
        addSpec(attr, 0, 0);
        // One colour and two sizes combine into 1 × 2 = 2 SKUs.
        addSpec(attr, 1, 0);
        addSpec(attr, 1, 1);
        ListView skus = attr.findViewById(R.id.mmlissstvioew);
        assertEquals(2, skus.getAdapter().getCount());
        List<HashMap<String, Object>> stored = new SQLManage_c(context).get_data_all();
        // The second stored row's attr_nei JSON carries index_cc_num 1.
        assertTrue(stored.get(1).get("attr_nei").toString().contains("\"index_cc_num\":1"));

        // Clearing empties both the adapter and the local table; adding a cleared value again must
        // give one SKU without the duplicate-spec toast.
        attr.findViewById(R.id.clear_data).performClick();
        assertEquals(0, skus.getAdapter().getCount());
        assertEquals(0, new SQLManage_c(context).get_data_all().size());
        addSpec(attr, 0, 0);
        assertEquals(1, skus.getAdapter().getCount());
        assertFalse("不要重复添加属性".equals(lastToast()));
    }

    @Test
    public void pictureRefusedByTheServerIsNotKept() throws Exception {
        loginAs("seller", "jmslogin");
        picturesOnDevice(1);
        JMS_addpro addpro = Robolectric.buildActivity(JMS_addpro.class).setup().get();
        addSpec(specScreen(addpro), 0, 0);
        // An expired session cookie makes the server refuse the upload.
        QQLocalSave.save(context, "user_local_cookie", "PHPSESSID=expired; path=/");
        addpro.findViewById(R.id.up_picccccc).performClick();
        pickPictures(addpro, 1);
        settle(2000);
        // Logging in again restores the session, so the submit below is refused for the missing
        // picture and not for the session.
        loginAs("seller", "jmslogin");
        addpro.findViewById(R.id.tijiao_fabu).performClick();
        assertEquals("请上传图片！", lastToast());
    }

    @Test
    public void productWithoutPictureOrNameIsRefused() throws Exception {
        loginAs("seller", "jmslogin");
        picturesOnDevice(1);
        JMS_addpro addpro = Robolectric.buildActivity(JMS_addpro.class).setup().get();
        // Submitting with nothing set fails on the missing spec first, then on the picture, then
        // on the name, so each check is reached by supplying what the one before asked for.
        addpro.findViewById(R.id.tijiao_fabu).performClick();
        assertEquals("请添加产品属性", lastToast());
        JMS_addpro_selectAttr attr = specScreen(addpro);
        addSpec(attr, 0, 0);
        addpro.findViewById(R.id.tijiao_fabu).performClick();
        assertEquals("请上传图片！", lastToast());
        addpro.findViewById(R.id.up_picccccc).performClick();
        pickPictures(addpro, 1);
        assertTrue(waitFor(() -> server.store.table("uploads").size() == 1));
        settle(300);
        addpro.findViewById(R.id.tijiao_fabu).performClick();
        assertEquals("请输入名称！", lastToast());
        assertFalse(addpro.isFinishing());
    }
}
