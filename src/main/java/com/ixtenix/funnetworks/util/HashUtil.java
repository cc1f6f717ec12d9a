/*
 * A single static function that digests UTF-8 text with SHA-256 and hex-encodes it through
 * AppUtils.toHex.
 */
package com.ixtenix.funnetworks.util;

import com.ixtenix.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signature: lowercase hex SHA-256 of the UTF-8 text. The backend computes the same
 * over the same values to check a request.
 */
public final class HashUtil {

    public static String hash(String text) {
        try {
            // A null text throws NullPointerException.
            return AppUtils.toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }
}
