package com.dravoTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.activity.person.order.UserMyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

public class TestActivityTest extends ShopTestBase {

    /** Opened the way a tapped notification opens it, with the push bundle. */
    private TestActivity open(String extra) {
        Intent intent = new Intent(context, TestActivity.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "订单已发货")
                .putExtra(JPushInterface.EXTRA_ALERT, "您的订单已发货")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    @Test
    public void anOrderPushShowsTheMessageAndOpensTheOrders() {
        TestActivity screen = open("{\"order_id\":\"5\"}");
        assertEquals("Title : 订单已发货\nContent : 您的订单已发货\nExtra : {\"order_id\":\"5\"}",
                ((TextView) screen.findViewById(R.id.show_context)).getText().toString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserMyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("status"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherPushOpensTheMainScreen() {
        TestActivity screen = open("{}");
        assertEquals(GMYMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
