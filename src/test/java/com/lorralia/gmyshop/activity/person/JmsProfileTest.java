/*
 * Covers the seller's profile, shop-info and spec screens against the test server. Each test edits
 * fields, submits, checks the toast and the stored row, and most then open a fresh activity to see
 * the saved values loaded back. Device pictures are picked through the base class helpers;
 * accepted uploads are stored under upload/u/ and the shop screen records each one in the slot it
 * was picked for. Swapping the session cookie in local storage for an expired one makes the server
 * refuse an upload, and restoring the saved cookie lets the next upload through.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import rennevia.myTools.QQLocalSave;

/** The seller's profile and the shop's info: saved, and shown again when reopened. */
public class JmsProfileTest extends SellerTestBase {

    @Test
    public void profileIsSavedAndShownAgain() {
        loginAs("seller", "jmslogin");
        JMS_updateInfo a = Robolectric.buildActivity(JMS_updateInfo.class).setup().get();
        // The form is only edited once the loaded email appears, so the typed values are not
        // replaced by the load.
        assertTrue(waitFor(() -> text(a, R.id.email).equals("shop1@shop.example")));
        type(a, R.id.phone, "010-12345678");
        type(a, R.id.address, "王府井1号");
        a.findViewById(R.id.ok_update).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("修改成功", lastToast());

        // A second activity, not the finished one, shows that the values come back from the
        // server.
        JMS_updateInfo again = Robolectric.buildActivity(JMS_updateInfo.class).setup().get();
        assertTrue(waitFor(() -> text(again, R.id.phone).equals("010-12345678")));
        assertEquals("王府井1号", text(again, R.id.address));
    }

    @Test
    public void shopInfoWithNewLogoIsSavedAndShownAgain() throws Exception {
        loginAs("seller", "jmslogin");
        picturesOnDevice(1);
        // seller_id is passed as an extra; both activities below open with this same Intent.
        Intent open = new Intent(context, jms_dianpu_info.class).putExtra("seller_id", "1");
        jms_dianpu_info a = Robolectric.buildActivity(jms_dianpu_info.class, open).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.true_name).equals("时尚衣橱")));
        a.findViewById(R.id.select_logo).performClick();
        pickPictures(a, 1);
        NetworkImageView logo = a.findViewById(R.id.m_logo);
        assertTrue(waitFor(() -> logo.getImageURL() != null && logo.getImageURL().contains("upload/u/")));
        type(a, R.id.true_name, "时尚衣橱旗舰店");
        a.findViewById(R.id.ok_update22).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("编辑成功", lastToast());
        // addons is stored as a JSON string: the logo now holds the upload, while banner entry 1
        // keeps its existing picture, so saving changed only the slot that was picked.
        JSONObject addons = JSON.parseObject(server.store.byId("sellers", "1").getString("addons"));
        assertEquals("upload/u/1.png", addons.getString("logoImg"));
        assertEquals("upload/seller/1_b1.png", addons.getJSONArray("banner").getJSONObject(1).getString("img"));

        jms_dianpu_info again = Robolectric.buildActivity(jms_dianpu_info.class, open).setup().get();
        assertTrue(waitFor(() -> text(again, R.id.true_name).equals("时尚衣橱旗舰店")));
        NetworkImageView logoAgain = again.findViewById(R.id.m_logo);
        // Stored relative paths are shown prefixed with the server's base address.
        assertEquals("http://shop.example/upload/u/1.png", logoAgain.getImageURL());
        assertEquals("http://shop.example/upload/seller/1_bg.png", ((NetworkImageView) again.findViewById(R.id.m_bg)).getImageURL());
        assertEquals("http://shop.example/upload/seller/1_b1.png", ((NetworkImageView) again.findViewById(R.id.m_b1)).getImageURL());
    }

    @Test
    public void shopPicturesLandInTheSlotsTheyWerePickedFor() throws Exception {
        loginAs("seller", "jmslogin");
        // The working cookie is kept so it can be put back after the expired one has been tried.
        String cookie = QQLocalSave.get(context, "user_local_cookie");
        picturesOnDevice(1);
        server.store.byId("sellers", "1").put("addons",
                "{\"backgroundImg\":\"upload/seller/1_bg.png\",\"logoImg\":\"upload/seller/1_logo.png\",\"banner\":[]}");
        Intent open = new Intent(context, jms_dianpu_info.class).putExtra("seller_id", "1");
        jms_dianpu_info a = Robolectric.buildActivity(jms_dianpu_info.class, open).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.true_name).equals("时尚衣橱")));
        NetworkImageView logo = a.findViewById(R.id.m_logo);
        NetworkImageView bg = a.findViewById(R.id.m_bg);

        // an upload the server refuses leaves the logo as it was
        QQLocalSave.save(context, "user_local_cookie", "PHPSESSID=expired; path=/");
        a.findViewById(R.id.select_logo).performClick();
        pickPictures(a, 1);
        // settle gives the refused reply time to arrive; the logo must still show its old path.
        settle(2000);
        assertEquals("http://shop.example/upload/seller/1_logo.png", logo.getImageURL());

        // the logo's picture stays the logo's though the background's picker opens before it is uploaded
        QQLocalSave.save(context, "user_local_cookie", cookie);
        a.findViewById(R.id.select_logo).performClick();
        pickPictures(a, 1);
        // The background picker opens while the logo upload is still pending, and that upload must
        // not land in the background slot.
        a.findViewById(R.id.select_bg).performClick();
        // The background picker's Intent is taken off the queue and never answered, so the
        // background keeps its stored picture.
        shadowOf(a).getNextStartedActivity();
        assertTrue(waitFor(() -> logo.getImageURL().contains("upload/u/")));
        assertEquals("http://shop.example/upload/seller/1_bg.png", bg.getImageURL());

        // a picture for the third banner is kept third
        a.findViewById(R.id.select_ban2).performClick();
        pickPictures(a, 1);
        NetworkImageView b2 = a.findViewById(R.id.m_b2);
        assertTrue(waitFor(() -> b2.getImageURL() != null && b2.getImageURL().contains("upload/u/")));
        // With the banner starting empty, a picture picked for slot index 2 makes banner_array
        // three long, with the upload path at index 2.
        String[] banner = ReflectionHelpers.getField(a, "banner_array");
        assertEquals(3, banner.length);
        assertEquals(b2.getImageURL(), "http://shop.example/" + banner[2]);
    }

    @Test
    public void newSpecIsStored() {
        loginAs("seller", "jmslogin");
        JMS_add_guige a = Robolectric.buildActivity(JMS_add_guige.class).setup().get();
        type(a, R.id.guige_name, "材质");
        type(a, R.id.guige_value, "棉");
        type(a, R.id.guige_tips, "纯棉");
        a.findViewById(R.id.add_guige).performClick();
        // The second value reuses the same tip, so the screen refuses it and only the first pair
        // is kept.
        type(a, R.id.guige_value, "麻");
        type(a, R.id.guige_tips, "纯棉");
        a.findViewById(R.id.add_guige).performClick();
        assertEquals("提示信息不能重复", lastToast());
        settle(500);
        a.findViewById(R.id.ok_guige).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("添加成功", lastToast());
        JSONObject spec = server.store.find("spec", "name", "材质");
        // value maps each tip to its spec value, so the one accepted pair is stored as a one-key
        // object.
        assertEquals("{\"纯棉\":\"棉\"}", spec.getString("value"));
        assertEquals("1", spec.getString("seller_id"));
    }
}
