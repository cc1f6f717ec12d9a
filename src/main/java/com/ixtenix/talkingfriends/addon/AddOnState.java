/*
 * Lists the add-on life-cycle states and groups them through the predicates below. TO_UPDATE
 * counts both as installed and as installable. isDownloadable and needsInstall return exactly what
 * canInstall returns.
 */
package com.ixtenix.talkingfriends.addon;

/**
 * Life cycle state of an add-on, from not bought through installed to enabled (worn).
 */
public enum AddOnState {
    NOT_BOUGHT,
    PENDING_PURCHASE,
    PURCHASE_ERROR,
    BOUGHT_NOT_INSTALLED,
    PENDING_INSTALL,
    DOWNLOADING,
    EXTRACTING,
    INSTALL_ERROR,
    TO_UPDATE,
    READY,
    ENABLED;

    public boolean isBought() {
        // Every state from BOUGHT_NOT_INSTALLED onward counts as bought.
        return this != NOT_BOUGHT && this != PENDING_PURCHASE && this != PURCHASE_ERROR;
    }

    public boolean isInstalling() {
        return this == PENDING_INSTALL || this == DOWNLOADING || this == EXTRACTING;
    }

    public boolean canInstall() {
        return this == BOUGHT_NOT_INSTALLED || this == INSTALL_ERROR || this == TO_UPDATE;
    }

    public boolean isDownloadable() {
        return canInstall();
    }

    public boolean needsInstall() {
        return canInstall();
    }

    public boolean isInstalled() {
        return this == READY || this == ENABLED || this == TO_UPDATE;
    }
}
