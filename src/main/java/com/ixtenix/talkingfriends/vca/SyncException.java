/*
 * Unchecked wrapper that carries the cause of a failed upload out to the callers of synchronize.
 */
package com.ixtenix.talkingfriends.vca;

public final class SyncException extends RuntimeException {

    public SyncException(Throwable src) {
        super(src);
    }
}
