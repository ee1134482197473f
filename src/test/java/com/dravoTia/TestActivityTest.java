/*
 * Robolectric tests of the screen opened by a tapped push. A notification-opened broadcast must
 * start TestActivity in a new task; the screen then shows title, content and extra, and either
 * forwards an order push to the order list with status "0" and finishes, or sends any other push
 * to the main screen.
 */
package com.dravoTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.person.order.UserMyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

public class TestActivityTest extends ShopTestBase {

    /** Sends JPush's notification-opened broadcast, then opens the screen that the receiver starts. */
    private TestActivity tap(String extra) {
        // The category is set to the app's package name before the broadcast is sent.
        context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "订单已发货")
                .putExtra(JPushInterface.EXTRA_ALERT, "您的订单已发货")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Running the main looper delivers the broadcast, so the receiver has started its activity
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Builds the screen from exactly the intent the receiver started, extras included.
        return Robolectric.buildActivity(TestActivity.class, started).setup().get();
    }

    @Test
    public void aTappedOrderPushShowsTheMessageAndOpensTheOrders() {
        TestActivity screen = tap("{\"order_id\":\"12\"}");
        // Each line is a label followed by the broadcast's value; the extra appears as its raw
        // JSON.
        assertEquals("Title : 订单已发货\nContent : 您的订单已发货\nExtra : {\"order_id\":\"12\"}",
                ((TextView) screen.findViewById(R.id.show_context)).getText().toString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserMyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("status"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherTappedPushOpensTheMainScreen() {
        // An extra without order_id.
        TestActivity screen = tap("{}");
        assertEquals(GMYMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
