/*
 * Checks the push settings screen, which shows the device id at once but the JPush registration id
 * only after its button is pressed. The init, stop and resume buttons are pressed first.
 * Afterwards the label must match what JPushInterface reports, both with the application and with
 * the screen as context.
 */
package com.lorralia.gmyshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

public class User_jiguangTuisongTest extends ShopTestBase {

    @Test
    public void showsTheDeviceIdAndTheRegistrationId() {
        User_jiguangTuisong screen = Robolectric.buildActivity(User_jiguangTuisong.class).setup().get();
        TextView deviceId = screen.findViewById(R.id.tv_device_id);
        TextView regId = screen.findViewById(R.id.tv_regId);
        // Some text must follow the prefix.
        assertTrue(deviceId.getText().toString().matches("deviceId:.+"));
        // The label is empty until the registration id is asked for.
        assertEquals("RegId:", regId.getText().toString());

        screen.findViewById(R.id.init).performClick();
        screen.findViewById(R.id.stopPush).performClick();
        screen.findViewById(R.id.resumePush).performClick();
        screen.findViewById(R.id.getRegistrationId).performClick();
        String id = JPushInterface.getRegistrationID(context);
        assertEquals("RegId:" + id, regId.getText().toString());
        assertEquals(id, JPushInterface.getRegistrationID(screen));
    }
}
