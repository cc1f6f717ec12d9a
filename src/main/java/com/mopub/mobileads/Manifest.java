/*
 * Exposes one custom permission name as a string constant.
 */
package com.mopub.mobileads;

public final class Manifest {

    public static final class permission {

        /**
         * Compile-time constant, so referencing code inlines this value.
         */
        public static final String C2D_MESSAGE = "com.ixtenix.angelasvalentinefree.permission.C2D_MESSAGE";

    }
}
