package com.ixtenix.funnetworks.util;

/**
 * Marks a class whose field names must stay as written (it is read and written as JSON).
 */
public interface NonObfuscatable {
}
