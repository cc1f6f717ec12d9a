// Stand-in for the Nexage ad SDK (not available): base of its ad views; it never shows an ad.
package com.nexage.android;

import android.content.Context;
import android.widget.FrameLayout;

public class NexageBaseAdView extends FrameLayout {

    public NexageBaseAdView(Context context) {
        super(context);
    }
}
