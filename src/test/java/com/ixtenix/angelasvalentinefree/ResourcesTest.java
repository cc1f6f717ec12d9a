/*
 * Checks that the download progress layout and its progress bar keep fixed numeric resource ids,
 * and that the layout still inflates with a ProgressBar under that id, using a plain Application.
 */
package com.ixtenix.angelasvalentinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void pinnedLayoutInflatesWithPinnedId() {
        // Both literals must equal the generated R constants; the build must keep these ids fixed.
        assertEquals(0x7f030009, R.layout.download_progress);
        assertEquals(0x7f0f001a, R.id.status_progress);
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.download_progress, null);
        assertTrue(root.findViewById(R.id.status_progress) instanceof ProgressBar);
    }
}
