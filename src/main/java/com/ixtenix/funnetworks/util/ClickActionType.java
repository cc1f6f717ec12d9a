/*
 * The four outcomes that handleAction returns, one for each intent branch it chooses.
 */
package com.ixtenix.funnetworks.util;

/**
 * What a click on an action URL opened.
 */
public enum ClickActionType {
    O7MSG, EMAIL, MARKET, BROWSER
}
