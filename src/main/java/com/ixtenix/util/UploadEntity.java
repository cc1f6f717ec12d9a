/*
 * Multipart body that reports its total size, then the running byte count, to an optional listener
 * while it is written, and that can be cancelled from another thread. writeTo wraps the output in
 * a CountingOutputStream. That stream checks the cancelled flag before every chunk and stops the
 * write with an UploadCancelledException.
 */
package com.ixtenix.util;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A multipart body that tells its listener the total size and the bytes written, and that stops
 * writing with an UploadCancelledException once cancelled.
 */
public class UploadEntity extends MultipartEntity {

    private final ProgressListener listener;
    /**
     * Volatile so that a cancel from another thread is seen by the writing thread at its next
     * chunk.
     */
    private volatile boolean cancelled;

    public UploadEntity(HttpMultipartMode mode, String boundary, Charset charset, ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A cancel before writing starts fails at once, before the listener hears the size.
        if (cancelled) {
            throw new UploadCancelledException();
        }
        if (listener != null) {
            listener.onTotalSize(getContentLength());
        }
        super.writeTo(new CountingOutputStream(out));
    }

    final class CountingOutputStream extends FilterOutputStream {
        private long written;

        CountingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (cancelled) {
                throw new UploadCancelledException();
            }
            out.write(b, off, len);
            // The count is cumulative and is added only after the underlying write returns. Chunks
            // of 4096 and 1000 bytes report 4096, then 5096; a write that throws is not counted.
            written += len;
            if (listener != null) {
                listener.onProgress(written);
            }
        }

        @Override
        public void write(int b) throws IOException {
            // The single byte goes through the array overload, so it is counted and the cancel is
            // checked the same way. That overload writes to out directly, so this call does not
            // loop back here.
            write(new byte[] { (byte) b }, 0, 1);
        }
    }
}
