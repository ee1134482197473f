/*
 * Checks the seller hub JMS_ucenter. After a seller login it loads seller_id, and the entries
 * tried start their screens with the expected extras. A locked seller leaves seller_id empty but
 * the hub open, and without a session an entry opens Login.
 */
package com.lorralia.gmyshop.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorralia.gmyshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The seller hub: entries open their screens after a seller login; without a session, Login. */
public class JmsUcenterTest extends SellerTestBase {

    @Test
    public void sellerEntriesOpenTheirScreens() {
        loginAs("seller", "jmslogin");
        JMS_ucenter hub = Robolectric.buildActivity(JMS_ucenter.class).setup().get();
        assertEquals("加盟商后台管理", text(hub, R.id.title_bar_name));
        // seller_id starts empty and is filled in by the hub's request, so the clicks wait for it;
        // the shop-info entry passes it on as an extra.
        assertTrue(waitFor(() -> !ReflectionHelpers.getField(hub, "seller_id").equals("")));
        hub.findViewById(R.id.dianpu_info).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(jms_dianpu_info.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("seller_id"));
        hub.findViewById(R.id.user_set).performClick();
        assertEquals("seller", shadowOf(hub).getNextStartedActivity().getStringExtra("username"));
        hub.findViewById(R.id.jms_order_1).performClick();
        // The jms_order_1 entry asks the order list for status 2 orders.
        assertEquals("2", shadowOf(hub).getNextStartedActivity().getStringExtra("status"));
    }

    @Test
    public void aShortFailureReplyLeavesTheHubOpen() {
        loginAs("seller", "jmslogin");
        // Locking the seller in the store makes the hub's reply a failure; after settle the hub
        // must stay open with seller_id still empty.
        server.store.byId("sellers", "1").put("is_lock", "1");
        JMS_ucenter hub = Robolectric.buildActivity(JMS_ucenter.class).setup().get();
        settle(2000);
        assertFalse(hub.isFinishing());
        assertEquals("", ReflectionHelpers.getField(hub, "seller_id"));
    }

    @Test
    public void withoutSessionTheHubOpensLogin() {
        JMS_ucenter hub = Robolectric.buildActivity(JMS_ucenter.class).setup().get();
        // With no login, a click on an entry is expected to start Login instead of that entry's
        // screen.
        hub.findViewById(R.id.jms_product_add).performClick();
        assertTrue(shadowOf(hub).getNextStartedActivity().getComponent().getClassName().endsWith(".Login"));
    }
}
