/*
 * Handles the wardrobe's image sharing step as one state of the action dispatcher. FORWARD fills
 * the preview with the add-on id and image, shows the page and hands a share bitmap to a new
 * WardrobeImageShare. BACK steps back within the sharing list and leaves to the preview controller
 * once the list is closed. CLOSE hides the list and hands control to the navigator's action
 * handler.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

import org.springframework.util.Assert;

/**
 * State for the image sharing page opened from the add-on preview. FORWARD is accepted only from
 * the preview controller, and BACK and CLOSE only from this state itself.
 */
public final class ImageSharingState extends ActionListener {

    /**
     * The wardrobe screen supplies every view, controller and dispatcher used here.
     */
    private WardrobeScreen navigator;

    public ImageSharingState(WardrobeScreen navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void handleAction(final ScreenAction action, final Object data, final ActionListener caller) {
        // The cast requires every action sent to this state to be a WardrobeAction.
        switch ((WardrobeAction) action) {

            case FORWARD:
                // Only the preview controller may send FORWARD; any other caller fails with
                // IllegalStateException before anything is shown.
                Assert.state(caller == navigator.getPreviewController(), "Invalid caller state " + caller);

                // data must be a Pair of the item and a BitmapDrawable. The cast below throws
                // ClassCastException for any other drawable, and by then the sharing page is
                // already shown.
                final Pair<AddOnItem, Drawable> imageData = (Pair<AddOnItem, Drawable>) data;

                // Set shared text.
                navigator.getImageSharingView().getPreviewImage().setText(imageData.first.getId());

                // Set shared image.
                navigator.getImageSharingView().getPreviewImage().setImageDrawable(imageData.second);

                // Show image sharing page.
                navigator.showImageSharing();

                // Share image.
                final Bitmap bitmap = ((BitmapDrawable) imageData.second).getBitmap();
                // The preview view builds the shared bitmap from the raw image. The item id is
                // used as the text here and again as the share label below.
                final Bitmap shareBitmap = navigator.getImageSharingView().getPreviewImage().createShareBitmap(bitmap);
                // A new share helper is created for each FORWARD and is not kept.
                final WardrobeImageShare imageShare = new WardrobeImageShare(navigator.getMainProxy(), navigator
                        .getSharingList());

                imageShare.shareImage(shareBitmap, imageData.first.getId());
                break;

            case BACK:
                Assert.state(caller == this, "Invalid caller state " + caller);

                // Stepping back happens only while the list is open. If stepBack closes the list,
                // control falls through to hide it and leave the page.
                if (navigator.getSharingList().isShown()) {

                    // Step back inside the sharing list.
                    navigator.getSharingList().stepBack();

                    if (navigator.getSharingList().isShown()) {

                        // Still shown, stay on this page.
                        break;
                    }
                }

                // Hide sharing list.
                navigator.getSharingList().hide();

                // Leaving returns to the preview controller with the same BACK action.
                navigator.getActionDispatcher().changeState(navigator.getPreviewController(), action);
                // There are three cases. If the list is open and stepBack keeps it open, the state
                // stays. If the list is open and stepBack closes it, the list is hidden and the
                // state changes. If the list was already closed, it is hidden and the state
                // changes.
                break;

            case CLOSE:
                // Unlike BACK, CLOSE does not step through the list; it hides the list in one
                // step, whatever page it is on.
                Assert.state(caller == this, "Invalid caller state " + caller);

                // Hide sharing list.
                navigator.getSharingList().hide();

                // CLOSE skips the preview controller and passes the same action to the navigator's
                // action handler.
                navigator.getActionDispatcher().changeState(navigator.getActionHandler(), action);
                break;

            default:
                // Any other action goes to handleUnsupportedAction.
                handleUnsupportedAction(action, caller, navigator.getActionDispatcher());
                break;
        }
    }
}
