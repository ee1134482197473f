/*
 * Checks getGmyData against the test server of ShopTestBase: a page of goods rows holds the stored
 * goods names, a page past the end is empty, and the favourites list is empty when logged out and
 * filled after login.
 */
package com.lorralia.GetData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class getGmyDataTest extends ShopTestBase {

    @Test
    public void pagedListsReadTheServersRows() {
        ArrayList<HashMap<String, Object>> page1 = getGmyData.getData(context, 1, "4");
        assertTrue(page1.size() > 0);
        Set<Object> names = new HashSet<>();
        for (HashMap<String, Object> row : page1) {
            names.add(row.get("name"));
        }
        // Compared with the name the test store holds for goods 1, so the check follows the
        // fixture data.
        assertTrue(names.contains(server.store.byId("goods", "1").getString("name")));
        assertEquals("past the last page", 0, getGmyData.getData(context, 99, "4").size());
    }

    @Test
    public void aRefusedRequestGivesAnEmptyList() {
        // Logged out: the favourites list answers status 0.
        assertEquals(0, getGmyData.getShoucangList(context, 1).size());
        loginAs("buyer", "userlogin");
        assertTrue(getGmyData.getShoucangList(context, 1).size() > 0);
    }
}
