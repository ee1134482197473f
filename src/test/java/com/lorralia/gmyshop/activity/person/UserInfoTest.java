/*
 * Walks the profile screen from load to save. After login, UserInfo loads the profile from the
 * server and the test checks the shown fields. It changes sex through a bottom-sheet dialog and
 * birthday through a date picker dialog, then types height and address and saves. Finally it reads
 * the users table back. Dialogs are reached through ShadowDialog.getLatestDialog, so each one must
 * be the newest dialog when it is used.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTest extends ShopTestBase {

    /**
     * Flattens a view tree into a list in pre-order, root first.
     */
    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }


    @Test
    public void loadsTheProfileAndSavesTheEdits() {
        loginAs("buyer", "userlogin");
        UserInfo screen = Robolectric.buildActivity(UserInfo.class).setup().get();
        // Waits on the name because the profile arrives asynchronously. The other fields are then
        // read without waiting, as filled by the same answer.
        assertTrue(waitFor(() -> text(screen, R.id.user_xingming).equals("张三")));
        assertEquals("男", text(screen, R.id.user_xingbie));
        assertEquals("1990-01-01", text(screen, R.id.user_birthday));
        assertEquals("13800000001", text(screen, R.id.user_mob));

        // sex: the row opens the bottom sheet
        ((View) screen.findViewById(R.id.user_xingbie).getParent()).performClick();
        // Clicking this entry in the sheet switches the shown sex to the other value.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_aaaa2).performClick();
        assertEquals("女", text(screen, R.id.user_xingbie));

        // birthday: the date picker opens at the current value
        screen.findViewById(R.id.select_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // The first NumberPicker in pre-order is taken as the year; the assertion below confirms
        // it holds the stored birth year.
        NumberPicker year = null;
        for (View v : views) {
            if (v instanceof NumberPicker && year == null) {
                year = (NumberPicker) v;
            }
        }
        assertEquals(1990, year.getValue());
        // Only the year changes; month and day keep their values of 01.
        year.setValue(1995);
        for (View v : views) {
            // Every button labelled 确定 in the dialog gets a click.
            if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
                v.performClick();
            }
        }
        assertEquals("1995-01-01", text(screen, R.id.user_birthday));

        ((EditText) screen.findViewById(R.id.user_height)).setText("170");
        ((EditText) screen.findViewById(R.id.user_address)).setText("人民路1号 & 2号");
        screen.findViewById(R.id.ok_update).performClick();
        // Saving is asynchronous, and the screen finishes once the server accepts the edit.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("修改成功", latestToast());

        JSONObject user = server.store.byId("users", "1");
        // The sex picked in the sheet is stored as the code "2".
        assertEquals("2", user.getString("sex"));
        assertEquals("1995-01-01", user.getString("birthday"));
        assertEquals("人民路1号 & 2号", user.getString("contact_addr"));
        // Height has no column of its own; it sits inside the JSON text held in bwh.
        assertEquals("170", JSON.parseObject(user.getString("bwh")).getString("height"));
    }
}
