// Stand-in for the obfuscated Facebook SDK: e is Facebook under its obfuscated member names.
package com.a.a;

import android.app.Activity;
import android.os.Bundle;

public class e extends com.facebook.android.Facebook {

    public e(String appId) {
        super(appId);
    }

    public final String d() {
        return getGraphNode();
    }

    public final j a(Activity activity, String action, Bundle parameters, h listener) {
        return dialog(activity, action, parameters, listener);
    }
}
