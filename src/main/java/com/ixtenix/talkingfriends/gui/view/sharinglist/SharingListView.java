/*
 * A plain RelativeLayout subclass with no behaviour of its own; the two-argument constructor lets
 * layout inflation create it.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the sharing_list layout.
 */
public class SharingListView extends RelativeLayout {

    public SharingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
