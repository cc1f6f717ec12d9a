/*
 * Release listener for the recycle button: it opens a confirmation dialog whose message includes
 * the add-on's return price, and only the OK button dispatches RECYCLE_ADDON.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;

/**
 * Recycles the add-on (sells it back and deletes it) once the user confirms.
 */
final class RecycleTouchListener extends ReleaseTouchListener {

    private final WardrobeItemButtonsLineView line;

    RecycleTouchListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onRelease(View view, MotionEvent event) {
        super.onRelease(view, event);
        // Only add-on items can be recycled; any other item, a disabled line or button, or a
        // missing state manager ends the release here.
        if (!line.isEnabled() || !view.isEnabled() || line.stateManager == null || !(line.item instanceof AddOnItem)) {
            return;
        }
        // The item is captured now, so the OK handler sends the item that was shown when the
        // dialog opened, even if the line changes meanwhile.
        final AddOnItem item = (AddOnItem) line.item;
        new AlertDialog.Builder(line.getContext())
                .setMessage(line.getContext().getString(R.string.wardrobe_recycle_confirm,
                        item.getAddOn().calculateReturnPrice()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        line.stateManager.dispatch(WardrobeAction.RECYCLE_ADDON, item);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
