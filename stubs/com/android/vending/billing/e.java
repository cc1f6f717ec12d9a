// Stand-in for the billing library's purchase state (obfuscated name e); the order is stored as the ordinal.
package com.android.vending.billing;

public enum e {
    PURCHASED, CANCELED, REFUNDED;
}
