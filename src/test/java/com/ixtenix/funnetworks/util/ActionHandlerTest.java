/*
 * Feeds ActionHandler.handleAction three URIs and checks three things for each: the
 * ClickActionType it returns, the intent started on the Robolectric activity, and that the
 * ActionCloseListener hears the action.
 */
package com.ixtenix.funnetworks.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionHandlerTest {

    @Test
    public void anAdActionOpensTheAppThatFitsItsSchemeAndClosesTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] closed = { 0 };
        ActionCloseListener listener = new ActionCloseListener() {
            public void onClose() {
                closed[0]++;
            }
        };

        // The o7msg scheme becomes an SMS send: the number goes into an smsto URI and the decoded
        // body query parameter into the sms_body extra.
        assertEquals(ClickActionType.O7MSG,
                ActionHandler.handleAction(activity, Uri.parse("o7msg:5551234?body=Be%20mine"), listener, -1));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5551234", sms.getDataString());
        assertEquals("Be mine", sms.getStringExtra("sms_body"));

        assertEquals(ClickActionType.MARKET,
                ActionHandler.handleAction(activity, Uri.parse("market://details?id=com.example.game"), listener, -1));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // With -1 the intents above appear as plain starts; with 7 the browser intent is started
        // for a result and carries that request code.
        assertEquals(ClickActionType.BROWSER,
                ActionHandler.handleAction(activity, Uri.parse("http://127.0.0.1/ads/click"), listener, 7));
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // One close per handled action, three in all.
        assertEquals(3, closed[0]);
    }
}
