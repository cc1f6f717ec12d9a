// Stand-in for the obfuscated Facebook SDK: d is FacebookError.
package com.a.a;

public class d extends com.facebook.android.FacebookError {

    public d(String message) {
        super(message);
    }
}
