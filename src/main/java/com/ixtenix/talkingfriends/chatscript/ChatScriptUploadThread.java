/*
 * Makes one pass over the "upload" folder under the shared cache directory. For each log accepted
 * by LogFileFilter, it reads the first line of the matching ".meta" file as LogInfo JSON and
 * uploads the log. When the server accepts it, both files are deleted.
 */
package com.ixtenix.talkingfriends.chatscript;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Uploads pending chat script logs and deletes those the server accepted.
 * {@link IOException}s are ignored.
 */
final class ChatScriptUploadThread extends Thread {
    @Override
    public void run() {
        final File[] logs;
        // Only the listing happens under the lock; uploads run outside it, so network time does
        // not block other holders.
        synchronized (ChatScriptResourceHandler.lock) {
            final File toUpload = new File(ChatScriptResourceHandler.cacheDir, "upload");
            if (!toUpload.exists()) {
                // A missing folder means there is nothing to upload, and the thread ends.
                return;
            }
            logs = toUpload.listFiles(new LogFileFilter());
        }

        // listFiles returns null if the folder cannot be read.
        if (logs != null) {
            for (final File log : logs) {
                final File metaFile = new File(log.getAbsolutePath() + ".meta");
                // An IOException for one log, such as a missing meta file, is caught inside the
                // loop, so the next log is still tried.
                try {
                    final BufferedReader in = new BufferedReader(new FileReader(metaFile));
                    try {
                        // Only the first line of the meta file is parsed.
                        final ChatScriptResourceHandler.LogInfo logInfo = ChatScriptResourceHandler.LogInfo.deserialise(in.readLine());
                        if (ChatScriptResourceHandler.uploadLog(logInfo, log)) {
                            // Deletion happens only after a successful upload; a failed upload
                            // leaves both files in place.
                            log.delete();
                            metaFile.delete();
                        }
                    } finally {
                        in.close();
                    }
                } catch (final IOException e) {
                }
            }
        }
    }
}
