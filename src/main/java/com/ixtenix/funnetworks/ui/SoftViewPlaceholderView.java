package com.ixtenix.funnetworks.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of the soft views, above the main screen.
 */
public class SoftViewPlaceholderView extends RelativeLayout {

    public SoftViewPlaceholderView(Context context) {
        super(context);
    }

    public SoftViewPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
