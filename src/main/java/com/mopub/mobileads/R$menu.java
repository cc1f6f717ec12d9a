/*
 * Holds the identifier of the single menu resource, settings, for menu inflation.
 */
package com.mopub.mobileads;

public final class R$menu {
    public static final int settings=0x7f0e0000;
}
