/*
 * Tests the delivery-address screens. The list loads the logged-in buyer's addresses and offers
 * edit and delete per row. When opened with cc_type "pay", it returns the tapped address to its
 * caller. The add and update forms take a region from the picker activity and save through the
 * server. Instead of running the picker, the helpers catch the intent it would start and feed back
 * a fixed province, city and district result. Server rows are checked through the store
 * afterwards, including a case where the session is closed on the server so both saves are
 * refused.
 */
package com.lorralia.gmyshop.activity.person.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rennevia.myTools.QQLocalSave;

public class ShouhuoAddressListTest extends ShopTestBase {

    /**
     * A null or empty adapter means the addresses have not been bound yet.
     */
    private ListView loadedList(Activity a) {
        ListView list = a.findViewById(R.id.person_addresslist_lstv);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    private Activity openList(String ccType) {
        // With a null ccType the extra is left out entirely, the case the last test covers.
        Intent intent = new Intent(context, ShouhuoAddressList.class);
        if (ccType != null) {
            intent.putExtra("cc_type", ccType);
        }
        return Robolectric.buildActivity(ShouhuoAddressList.class, intent).setup().get();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The region picker's answer, as TestActivity_shengLiandong_1 gives it back. */
    private void pickRegion(Activity form) {
        // Tapping the region text must start the first picker level. The test checks that and
        // answers for the picker without running it.
        form.findViewById(R.id.shengshiqu_txt).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(TestActivity_shengLiandong_1.class.getName(), picker.getComponent().getClassName());
        Intent result = new Intent()
                .putExtra("return_id_1", "440000").putExtra("return_name_1", "广东省")
                .putExtra("return_id_2", "440300").putExtra("return_name_2", "深圳市")
                .putExtra("return_id_3", "440305").putExtra("return_name_3", "南山区");
        // The answer carries TestActivity_shengLiandong_4.result_code, which the form has to
        // accept for the region to be taken.
        shadowOf(form).receiveResult(picker, TestActivity_shengLiandong_4.result_code, result);
    }

    @Test
    public void listShowsTheAddressesWithTheirRegionNames() {
        loginAs("buyer", "userlogin");
        ListView list = loadedList(openList("nopay"));
        // getView with no convertView builds the first row outside any layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.mm_accept_name)).getText().toString());
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.mm_telphone)).getText().toString());
        // The row shows region names joined to the street, not the stored region ids.
        assertEquals("北京市东城区长安街8号", ((TextView) row.findViewById(R.id.mm_address)).getText().toString());
    }

    @Test
    public void addOneWithTheRegionPicker() {
        loginAs("buyer", "userlogin");
        Activity list = openList("nopay");
        list.findViewById(R.id.person_addresslist_addaddress).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(ShouhuoAddressAdd.class, toAdd).setup().get();
        type(add, R.id.accept_name, "李四");
        pickRegion(add);
        // The region text joins the three names with no separator.
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.shengshiqu_txt)).getText().toString());
        type(add, R.id.address, "科技园1号");
        type(add, R.id.mobile, "13900000009");
        add.findViewById(R.id.u_ok_submit).performClick();

        // Submitting is asynchronous, and the form finishes once the server accepts.
        assertTrue(waitFor(add::isFinishing));
        assertEquals("添加成功", latestToast());
        JSONObject row = server.store.find("address", "accept_name", "李四");
        // The new row belongs to user 1, the logged-in buyer, and stores the region ids rather
        // than the names.
        assertEquals("1", row.getString("user_id"));
        assertEquals("440000", row.getString("province"));
        assertEquals("440300", row.getString("city"));
        assertEquals("440305", row.getString("area"));
        assertEquals("科技园1号", row.getString("address"));
        assertEquals("13900000009", row.getString("mobile"));
    }

    @Test
    public void aSaveRefusedByTheServerIsNotShownAsDone() {
        loginAs("buyer", "userlogin");
        Activity list = openList("nopay");
        ListView lv = loadedList(list);
        // Both forms are opened while the session is still valid; it is ended afterwards, so each
        // save meets a closed session.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.update_shou).performClick();
        Activity edit = Robolectric.buildActivity(ShouhuoAddressUpdate.class, shadowOf(list).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.person_addresslist_addaddress).performClick();
        Activity add = Robolectric.buildActivity(ShouhuoAddressAdd.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The session has ended on the server meanwhile.
        server.closeSession(QQLocalSave.get(context, "user_local_cookie").replaceAll("PHPSESSID=([^;]*).*", "$1"));

        type(edit, R.id.accept_name, "张三丰");
        edit.findViewById(R.id.u_ok_submit).performClick();
        assertTrue(waitFor(() -> "请先登录".equals(latestToast())));
        // The refused save leaves the form open and the stored row unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("张三", server.store.byId("address", "1").getString("accept_name"));

        // The add form's refusal shows the same text, so clearing the toasts makes the wait below
        // pass only on a new toast.
        ShadowToast.reset();
        type(add, R.id.accept_name, "李四");
        pickRegion(add);
        type(add, R.id.address, "科技园1号");
        type(add, R.id.mobile, "13900000009");
        add.findViewById(R.id.u_ok_submit).performClick();
        assertTrue(waitFor(() -> "请先登录".equals(latestToast())));
        assertFalse(add.isFinishing());
        // Still only the one seeded address.
        assertEquals(1, server.store.table("address").size());
    }

    @Test
    public void emptyFieldsAreRefused() {
        loginAs("buyer", "userlogin");
        // Opened with no intent. Each click is refused before any request, showing the message for
        // the first missing field: recipient, then region, then street, then phone.
        Activity add = Robolectric.buildActivity(ShouhuoAddressAdd.class).setup().get();
        add.findViewById(R.id.u_ok_submit).performClick();
        assertEquals("请输入收件人", latestToast());
        type(add, R.id.accept_name, "李四");
        add.findViewById(R.id.u_ok_submit).performClick();
        assertEquals("请选择区域", latestToast());
        pickRegion(add);
        add.findViewById(R.id.u_ok_submit).performClick();
        assertEquals("请输入街道", latestToast());
        type(add, R.id.address, "科技园1号");
        add.findViewById(R.id.u_ok_submit).performClick();
        assertEquals("请输入手机", latestToast());
        // Gives any request time to be sent, so the checks below would catch a save that slipped
        // through.
        settle(300);
        assertFalse(add.isFinishing());
        assertEquals(1, server.store.table("address").size());
    }

    @Test
    public void editOne() {
        loginAs("buyer", "userlogin");
        Activity list = openList("nopay");
        ListView lv = loadedList(list);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.update_shou).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(ShouhuoAddressUpdate.class, toEdit).setup().get();
        assertEquals("张三", ((EditText) edit.findViewById(R.id.accept_name)).getText().toString());
        // For this seeded address, province and city have the same name, so it appears twice
        // before the district.
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.shengshiqu_txt)).getText().toString());
        type(edit, R.id.accept_name, "张三丰");
        edit.findViewById(R.id.u_ok_submit).performClick();

        assertTrue(waitFor(edit::isFinishing));
        assertEquals("编辑成功", latestToast());
        JSONObject row = server.store.byId("address", "1");
        assertEquals("张三丰", row.getString("accept_name"));
        // The area id is kept from the loaded address even though the region was not picked again.
        assertEquals("110101", row.getString("area"));
        // The address is edited in place, with no new row added.
        assertEquals(1, server.store.table("address").size());
    }

    @Test
    public void deleteOneAfterConfirming() {
        loginAs("buyer", "userlogin");
        ListView lv = loadedList(openList("nopay"));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.del_shou).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> server.store.byId("address", "1") == null));
        // The adapter's data is emptied as well as the server row.
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void pickOneForCheckout() {
        loginAs("buyer", "userlogin");
        Activity list = openList("pay");
        ListView lv = loadedList(list);
        // With cc_type "pay", a row tap finishes the list at once with the address as its result.
        lv.performItemClick(null, 0, 0);

        assertTrue(list.isFinishing());
        assertEquals(ShouhuoAddressList.result_code, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("1", result.getStringExtra("address_id"));
        assertEquals("张三", result.getStringExtra("qs_accept_name"));
        assertEquals("13800000001", result.getStringExtra("qs_telphone"));
        // Unlike the row text, the returned address joins the province and city names with the
        // street and leaves out the district.
        assertEquals("北京市北京市长安街8号", result.getStringExtra("qs_address"));
    }

    @Test
    public void withoutCcTypeARowTapPicksNothing() {
        loginAs("buyer", "userlogin");
        Activity list = openList(null);
        loadedList(list).performItemClick(null, 0, 0);
        // With no cc_type, the tap does not finish the screen.
        assertFalse(list.isFinishing());
    }
}
