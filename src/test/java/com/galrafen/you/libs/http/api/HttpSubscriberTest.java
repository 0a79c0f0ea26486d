/*
 * Feeds raw JSON bodies to anonymous HttpSubscriber instances by calling onNext directly, and
 * records which callback each reply reached. The test object is also registered on the default
 * EventBus to collect the session events HttpSubscriber posts. Code 10401 reaches onFailure and
 * also posts TokenExpiredEvent. Code 20110 posts a ContactEvent carrying items.content and
 * items.email, with no callback. An unparseable body ends in onFailure with 9995.
 */
package com.galrafen.you.libs.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import events.ContactEvent;
import events.TokenExpiredEvent;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The reply envelope: success, failure, the token-expired and banned codes, and a body that can't be read. */
@RunWith(RobolectricTestRunner.class)
public class HttpSubscriberTest {

    /**
     * Holds the events delivered by EventBus, in posting order; the two subscriber methods append
     * here.
     */
    private final List<Object> posted = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Subscribe
    public void onTokenExpired(TokenExpiredEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onContact(ContactEvent event) {
        posted.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps this test instance from staying on the process-wide default bus once
        // the test ends.
        EventBus.getDefault().unregister(this);
    }

    private void reply(String json) {
        new HttpSubscriber<Object>() {
            @Override
            protected void onSuccess(Object items, String msg) {
                calls.add("success " + items + " " + msg);
            }

            @Override
            protected void onFailure(int code, String msg) {
                calls.add("failure " + code + " " + msg);
            }
        }.onNext(ResponseBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void theEnvelopeDecidesBetweenSuccessFailureAndTheSessionEvents() {
        reply("{\"success\":true,\"code\":0,\"msg\":\"ok\",\"items\":{\"a\":1}}");
        reply("{\"success\":false,\"code\":10401,\"msg\":\"expired\",\"items\":{}}");
        reply("{\"success\":false,\"code\":20110,\"msg\":\"banned\",\"items\":{\"content\":\"c\",\"email\":\"e@x\"}}");
        reply("not json");

        // The banned reply adds nothing to calls, so only three of the four replies appear.
        assertEquals(List.of("success {\"a\":1} ok", "failure 10401 expired", "failure 9995 Result processing exceptions"), calls);
        assertEquals(2, posted.size());
        assertTrue(posted.get(0) instanceof TokenExpiredEvent);
        assertEquals("c", ((ContactEvent) posted.get(1)).getContent());
        assertEquals("e@x", ((ContactEvent) posted.get(1)).getEmail());
    }
}
