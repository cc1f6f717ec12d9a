/*
 * Three-way answer from comparing stored add-on files with the catalog version.
 */
package com.ixtenix.talkingfriends.download;

/**
 * What of an add-on is on the storage: the current version, an older one, or nothing.
 */
public enum InstallState {
    INSTALLED, INSTALLED_BUT_UPDATABLE, NOT_INSTALLED;
}
