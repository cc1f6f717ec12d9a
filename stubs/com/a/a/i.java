// Stand-in for the obfuscated Facebook SDK: i is DialogError.
package com.a.a;

public class i extends com.facebook.android.DialogError {
}
