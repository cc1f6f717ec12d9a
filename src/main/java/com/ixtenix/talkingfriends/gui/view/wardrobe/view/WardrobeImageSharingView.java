/*
 * Wraps the wardrobe preview image so that other code can reach it through getPreviewImage.
 * findViews must be called first, because the field stays null until then. activate and deactivate
 * do nothing, so this view takes part in the lifecycle without reacting to it.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;

public class WardrobeImageSharingView extends RelativeLayout implements ActivatableView {

	private WardrobePreviewImageView previewImage;

	public WardrobeImageSharingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WardrobeImageSharingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WardrobeImageSharingView(Context context) {
        super(context);
    }
    
	public final void findViews() {
		previewImage = (WardrobePreviewImageView) findViewById(R.id.wardrobePreviewItemImage);
	}
	
	@Override
	public final void activate() {
	}

	@Override
	public final void deactivate() {
	}

	public final WardrobePreviewImageView getPreviewImage() {
		return previewImage;
	}

}
