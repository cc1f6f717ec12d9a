/*
 * The two kinds of add-on. AddOnDownloadItem starts with ADDON and returns it from getType.
 */
package com.ixtenix.talkingfriends.download;

public enum AddOnType {
    ADDON, GIFT;
}
