/*
 * Drives the video-sharing gallery in an app started by MainRule against its local server. The
 * manager fetches the top and new lists, the view shows them, and a row click both starts a
 * viewing activity and reports a click that the server counts in track.properties. The other two
 * tests check two failure cases: saved lists still load when the blacklist file is cut off, and
 * closing the grid while the server sends no lists keeps the lists and logs nothing. All tests
 * share the VideoSharingGalleryManager singleton. They wait for background work in one of two
 * ways: they poll with await, or they wait on a latch counted down through TaskExecutor.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.MainRule;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.TaskExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoSharingGalleryTest {

    @Rule
    public MainRule app = new MainRule();

    /**
     * Polls up to 500 times. Each try first drains the main looper, so callbacks posted by
     * background work can run, then tests the condition, and sleeps 20 ms after a miss. That gives
     * about 500 × 20 ms = 10 s of sleep before the AssertionError.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the server's count for this event from track.properties in the server directory. A
     * missing file or a missing key gives "0", so the result is 0 until the first report arrives.
     */
    private int clicks(String event) throws Exception {
        Properties counts = new Properties();
        File file = new File(app.serverDir, "track.properties");
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            counts.load(in);
            in.close();
        }
        return Integer.parseInt(counts.getProperty(event, "0"));
    }

    @Test
    public void theGalleryListsTheServersVideosAndAClickTracksAndPlays() throws Exception {
        Main main = app.start();
        final VideoSharingGalleryManager manager = VideoSharingGalleryManager.getInstance();
        // update finishes off the test thread, so the test waits until each list holds its one
        // served video.
        manager.update(main);
        await(() -> manager.getTopList().size() == 1 && manager.getNewList().size() == 1);

        VideoSharingGalleryView gallery = new VideoSharingGalleryView(main, R.id.topLevel);
        // The list shown first holds only "Tom winks". The top button then switches the adapter to
        // "Valentine kiss".
        gallery.showView();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tom winks", ((VideoSharingGalleryObject) list.getAdapter().getItem(0)).getTitle());

        main.findViewById(R.id.videoGalleryTopButton).performClick();
        // The row comes straight from the adapter, so no layout pass is needed before its title is
        // read and it is clicked.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Valentine kiss", ((TextView) row.findViewById(R.id.videoGalleryObjectTitle)).getText().toString());
        row.performClick();

        // The shadow records the started activity: request code 6548, and an ACTION_VIEW intent on
        // the server's URL for the clicked video.
        ShadowActivity.IntentForResult played = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6548, played.requestCode);
        assertEquals(Intent.ACTION_VIEW, played.intent.getAction());
        assertEquals(app.server.url() + "/videos/valentine-kiss", played.intent.getDataString());
        assertEquals(1, gallery.clickCount);
        // The click report reaches the server asynchronously, so its count is polled rather than
        // read once.
        await(() -> clicks("video-click-valentine-kiss") == 1);

        // hideView is expected to report true for the gallery that is showing.
        assertTrue(gallery.hideView());
    }

    @Test
    public void aCorruptBlacklistStillLoadsTheSavedLists() throws Exception {
        Main main = app.start();
        final VideoSharingGalleryManager manager = VideoSharingGalleryManager.getInstance();
        manager.update(main);
        // Waits up to 30 s for a countDown submitted to TaskExecutor after update, so the fetched
        // lists are in place before saveState writes them.
        CountDownLatch updated = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(updated::countDown);
        assertTrue(updated.await(30, TimeUnit.SECONDS));
        manager.saveState();
        // A blacklist cut off while written.
        Files.write(new File(main.getFilesDir(), "galleryBlacklist").toPath(), "[\"v1".getBytes());
        // Even with the blacklist JSON cut off mid-array, loadState must still restore a top list
        // of one video.
        manager.loadState();
        assertEquals(1, manager.getTopList().size());
    }

    @Test
    public void aGridCloseWithoutListsFromTheServerKeepsTheListsAndLogsNoException() throws Exception {
        Main main = app.start();
        final VideoSharingGalleryManager manager = VideoSharingGalleryManager.getInstance();
        manager.update(main);
        await(() -> manager.getTopList().size() == 1);
        // The grid is shown first so that hiding it is a real close, which the test expects to
        // start a list update.
        main.getGridView().showView();
        // The server answers no lists (as when it is down, getJson gives null).
        assertTrue(new File(app.serverDir, "videoLists.json").delete());

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is captured in memory with autoflush, so a stack trace naming
        // VideoListsUpdateTask can be detected. The finally block restores the stream even when
        // the latch times out.
        System.setErr(new PrintStream(log, true));
        try {
            main.getGridView().hide();
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(done::countDown);
            assertTrue(done.await(30, TimeUnit.SECONDS));
        } finally {
            System.setErr(err);
        }
        // The captured log is also the failure message, so any stray trace appears in the report.
        assertFalse(log.toString(), log.toString().contains("VideoListsUpdateTask"));
        // The list fetched before the server lost its lists is still there.
        assertEquals(1, manager.getTopList().size());
    }
}
