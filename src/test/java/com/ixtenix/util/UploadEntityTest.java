package com.ixtenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadEntityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final class Recorder implements ProgressListener {
        float total = -1;
        float last;
        int calls;
        UploadEntity cancelAfterFirst;

        public void onProgress(float progress) {
            assertTrue(progress >= last);
            last = progress;
            calls++;
            if (cancelAfterFirst != null) {
                cancelAfterFirst.cancel();
            }
        }

        public void onTotalSize(float size) {
            total = size;
        }
    }

    File video() throws Exception {
        File f = tmp.newFile("clip.mp4");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[100000]);
        out.close();
        return f;
    }

    @Test
    public void reportsTheTotalSizeAndTheBytesWrittenUpToIt() throws Exception {
        Recorder recorder = new Recorder();
        UploadEntity entity = new UploadEntity(HttpMultipartMode.STRICT, "ABoundary1", Charset.forName("UTF-8"), recorder);
        entity.addPart("upload", new FileBody(video(), "video/mp4"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        assertEquals(out.size(), (long) recorder.total);
        assertEquals(out.size(), (long) recorder.last);
        assertTrue(recorder.calls > 1);
    }

    @Test
    public void aCancelStopsTheWriteWithUploadCancelledException() throws Exception {
        Recorder recorder = new Recorder();
        UploadEntity entity = new UploadEntity(HttpMultipartMode.STRICT, "ABoundary2", Charset.forName("UTF-8"), recorder);
        recorder.cancelAfterFirst = entity;
        entity.addPart("upload", new FileBody(video(), "video/mp4"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
            fail();
        } catch (UploadCancelledException expected) {
        }
        assertEquals(1, recorder.calls);
        assertTrue(out.size() < 100000);
    }
}
