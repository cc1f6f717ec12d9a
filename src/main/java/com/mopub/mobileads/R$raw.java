/*
 * Names six raw resources, numbered 0x7f060000 to 0x7f060005 in declaration order, for reads such
 * as Resources.openRawResource.
 */
package com.mopub.mobileads;

public final class R$raw {
    public static final int camera_flash=0x7f060000;
    public static final int kiss=0x7f060001;
    public static final int mraid=0x7f060002;
    public static final int tf_notification=0x7f060003;
    public static final int thats_falling_in_love_trailer_1=0x7f060004;
    public static final int yougetme_1=0x7f060005;
}
