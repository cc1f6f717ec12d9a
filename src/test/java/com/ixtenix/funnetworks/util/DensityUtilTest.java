/*
 * Checks DensityUtil's per-key string storage on the Robolectric application context. It also
 * checks loadObject, which reads the string stored under a key and maps its JSON onto an instance
 * of the given class.
 */
package com.ixtenix.funnetworks.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DensityUtilTest {

    /**
     * The field names match the JSON keys, which is how loadObject finds the values: a number goes
     * into the long, a string array into the list.
     */
    static class Stored {
        long adRefreshInterval;
        List<String> adProviderPriority;
    }

    @Test
    public void stringsRoundTripAndAMissingOrRemovedKeyReadsNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DensityUtil.readString(context, "videoLists"));
        // Non-ASCII text, to show that the value comes back exactly.
        String value = "{\"new\":[\"Küss mich ♥\"]}";
        DensityUtil.writeString(context, "videoLists", value);
        assertEquals(value, DensityUtil.readString(context, "videoLists"));
        DensityUtil.writeString(context, "videoLists", "[]");
        assertEquals("[]", DensityUtil.readString(context, "videoLists"));
        // Writing null removes the key, so it reads back null as if never written.
        DensityUtil.writeString(context, "videoLists", null);
        assertNull(DensityUtil.readString(context, "videoLists"));
    }

    @Test
    public void loadObjectReadsStoredJsonAndFailsWithIOExceptionOnBadJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A key with nothing stored gives null rather than an exception.
        assertNull(DensityUtil.loadObject(context, "jsonResponse", Stored.class));
        DensityUtil.writeString(context, "jsonResponse", "{\"adRefreshInterval\":45,\"adProviderPriority\":[\"o7\",\"nexage\"]}");
        Stored stored = DensityUtil.loadObject(context, "jsonResponse", Stored.class);
        assertEquals(45, stored.adRefreshInterval);
        assertEquals("nexage", stored.adProviderPriority.get(1));
        // JSON cut off after the first key, so parsing fails.
        DensityUtil.writeString(context, "jsonResponse", "{\"adRefreshInterval\":");
        try {
            DensityUtil.loadObject(context, "jsonResponse", Stored.class);
            fail();
        } catch (IOException expected) {
        }
    }
}
