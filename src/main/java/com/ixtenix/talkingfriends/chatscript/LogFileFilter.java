/*
 * Selects upload candidates: a name must start with "log-tom.txt." and must not end with ".meta",
 * so "log-tom.txt.1" passes and "log-tom.txt.1.meta" does not.
 */
package com.ixtenix.talkingfriends.chatscript;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter implements FileFilter {
    @Override
    public boolean accept(final File pathname) {
        final String name = pathname.getName();
        return !name.endsWith(".meta") && name.startsWith("log-tom.txt.");
    }
}
