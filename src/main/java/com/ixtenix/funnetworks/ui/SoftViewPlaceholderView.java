/*
 * A RelativeLayout built from XML attributes that changes only the default size given to children
 * added without params.
 */
package com.ixtenix.funnetworks.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of the soft views, above the main screen; a view added without params fills it.
 */
public class SoftViewPlaceholderView extends RelativeLayout {

    public SoftViewPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // The stock RelativeLayout default wraps content in both directions; here such a child is
        // stretched across the whole container.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
