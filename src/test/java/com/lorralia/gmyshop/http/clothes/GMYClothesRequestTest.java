/*
 * Calls the static GMYClothesRequest loaders and checks what they pass to their listeners. Both
 * listeners append to the shared got list: the success listener adds the parsed list and the
 * failure listener adds only the message. answer waits until something has arrived and removes the
 * oldest entry, so each call gets its answer before the next call is made.
 */
package com.lorralia.gmyshop.http.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorralia.gmyshop.ShopTestBase;
import com.lorralia.gmyshop.http.base.GMYMobileHttpRequest;
import com.lorralia.gmyshop.model.GMYClassify;
import com.lorralia.gmyshop.model.GMYMan;
import com.lorralia.gmyshop.model.GMYWoman;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GMYClothesRequestTest extends ShopTestBase {
    /**
     * The list is an instance field, and JUnit creates a new test instance for each test, so every
     * test starts with an empty list.
     */
    private final List<Object> got = new ArrayList<>();
    private final GMYMobileHttpRequest.SuccessListener ok = got::add;
    private final GMYMobileHttpRequest.FailureListener failed = (msg, code) -> got.add(msg);

    private List<?> answer() {
        assertTrue(waitFor(() -> !got.isEmpty()));
        // The cast assumes the call succeeded; a failure message here would fail with
        // ClassCastException rather than with a size assertion.
        return (List<?>) got.remove(0);
    }

    @Test
    public void theManAndWomanCataloguesParseIntoTheirModels() {
        GMYClothesRequest.getMenClassData(ok, failed);
        List<?> classes = answer();
        assertEquals(2, classes.size());
        assertTrue(classes.get(0) instanceof GMYClassify);

        GMYClothesRequest.getMenAllData(ok, failed);
        List<?> men = answer();
        assertEquals(4, men.size());
        assertTrue(men.get(0) instanceof GMYMan);

        GMYClothesRequest.getWomenAllData(ok, failed);
        List<?> women = answer();
        assertEquals(4, women.size());
        GMYWoman first = (GMYWoman) women.get(0);
        assertEquals("白衬衫", first.getTitle());
        assertEquals("120.00", first.getPrice());
        assertEquals("http://shop.example/upload/goods/2.png", first.getThumb());

        GMYClothesRequest.getWomenClassifyDetailData("16", ok, failed);
        assertEquals(2, answer().size());
    }

    @Test
    public void aNetworkFailureReachesTheFailureListener() {
        // The old value is saved so that the finally block can restore it for the tests that
        // follow.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");   // nothing listens there
        try {
            GMYClothesRequest.getMenClassData(ok, failed);
            // The test counts entries instead of calling answer, so the failure messages, which
            // are not Lists, are collected without a cast.
            assertTrue(waitFor(() -> got.size() == 1));
            GMYClothesRequest.getMenAllData(ok, failed);
            assertTrue(waitFor(() -> got.size() == 2));
            // If either entry were a List, a success listener would have run even though the proxy
            // could not be reached.
            assertFalse(got.get(0) instanceof List || got.get(1) instanceof List);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }
}
