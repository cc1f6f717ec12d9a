// Stand-in for the obfuscated Facebook SDK: h is Facebook.DialogListener (complete, dialog error, Facebook error, cancel).
package com.a.a;

import android.os.Bundle;

public interface h {
    void a(Bundle values);

    void a(i e);

    void a(d e);

    void a();
}
