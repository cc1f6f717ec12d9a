// Stand-in for the billing library's Base64 helper (obfuscated name a.a).
package com.android.vending.billing.a;

import java.util.Base64;

public final class a {

    public static String a(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
