/*
 * Checks the upload of chat logs from the cache's upload folder. A log file and its .meta JSON
 * sidecar are written, and the handler, given the cache folder, sends them to the LocalServer. The
 * server stores the log text and a query string built from the meta fields in order, followed by a
 * sig parameter, and both local files are removed afterwards. The second test runs
 * ChatScriptUploadThread directly with no server and checks that a log whose meta file is empty
 * stays in place.
 */
package com.ixtenix.talkingfriends.chatscript;

import static com.ixtenix.talkingfriends.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.TestHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatScriptUploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void logIsUploadedAndRemoved() throws Exception {
        File data = tmp.newFolder("data");
        LocalServer server = LocalServer.start(data);
        try {
            TestHost host = Robolectric.buildActivity(TestHost.class).get();
            // Registers the host as the main activity before the handler is created.
            TalkingFriendsApplication.registerMain(host);
            File upload = new File(tmp.newFolder("cache"), "upload");
            upload.mkdirs();
            File log = new File(upload, "log-tom.txt.1");
            File meta = new File(upload, "log-tom.txt.1.meta");
            Files.write(log.toPath(), "USER: hi\nTOM: hello\n".getBytes(StandardCharsets.UTF_8));
            Files.write(meta.toPath(), "{\"lc\":\"en\",\"v\":3,\"csv\":2,\"model\":\"Pixel\",\"os\":35}\n".getBytes(StandardCharsets.UTF_8));

            // Constructing the handler is all it takes to start the upload; the test keeps no
            // reference to it and polls for the files to disappear.
            new ChatScriptResourceHandler(upload.getParentFile());

            waitFor(() -> !log.exists() && !meta.exists());
            // The server keeps this first upload for the package as 1.txt, with its query string
            // in 1.meta.
            File stored = new File(data, "chatlogs/" + host.getPackageName() + "/1.txt");
            assertEquals("USER: hi\nTOM: hello\n", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
            String query = new String(Files.readAllBytes(new File(data, "chatlogs/" + host.getPackageName() + "/1.meta").toPath()),
                    StandardCharsets.UTF_8);
            assertTrue(query, query.startsWith("lc=en&v=3&csv=2&model=Pixel&os=35&sig="));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLogWithAnEmptyMetaFileIsSkippedAndKept() throws Exception {
        File upload = new File(tmp.newFolder("cache"), "upload");
        upload.mkdirs();
        File log = new File(upload, "log-tom.txt.1");
        Files.write(log.toPath(), "USER: hi\n".getBytes(StandardCharsets.UTF_8));
        new File(upload, "log-tom.txt.1.meta").createNewFile();
        // Sets the static cacheDir directly instead of using the constructor, and run executes on
        // the test thread, so the check after it needs no waiting.
        ChatScriptResourceHandler.cacheDir = upload.getParentFile();
        new ChatScriptUploadThread().run();
        assertTrue(log.exists());
    }
}
