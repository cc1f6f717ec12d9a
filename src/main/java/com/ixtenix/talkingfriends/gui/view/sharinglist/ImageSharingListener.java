/*
 * Handles sharing-list actions for an image share and allows at most one share between START
 * actions. Each action first checks which listener dispatched it through Assert.state, so an
 * unexpected caller throws IllegalStateException. A button action runs the share only when the
 * flag is still set and the dialog reports no available sharing state. CLOSE dismisses the dialog
 * and re-arms the flag. While attached, the listener watches the main event bus for event -8 and
 * answers it by creating dialog -7.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import org.springframework.util.Assert;

import com.ixtenix.util.AppUtils;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

public final class ImageSharingListener extends ActionListener implements EventListener {

	private SharingListDialog dialog;
	private boolean canShare = true;

	@Override
	public final void handleAction(ScreenAction action, Object actionObject, ActionListener callerState) {
		// The cast assumes every action routed here is a SharingListAction, so any other
		// ScreenAction throws ClassCastException.
		switch ((SharingListAction) action) {
		case START:
			Assert.state(callerState == this || callerState == null, "Unknow caller state: " + callerState + ", action: " + action);
			canShare = true;
			break;
			
		case CLOSE:
			Assert.state(callerState == this || callerState instanceof ShareStateHolder, "Unknow caller state: " + callerState + ", action: " + action);
			dialog.dismiss();
			// A null actionObject makes the close also create dialog -7, while a non-null one
			// dismisses without it.
			if (actionObject == null) {
				dialog.getMainProxy().createDialog(-7);
			}
			canShare = true;
			break;
			
		case BACK:
			Assert.state(callerState == this, "Unknow caller state: " + callerState + ", action: " + action);
			// When hideStatus returns false, BACK becomes a CLOSE dispatch; when it returns true,
			// nothing more happens.
			if (!dialog.hideStatus()) {
				dialog.getShareController().dispatch(SharingListAction.CLOSE);
			}
			break;

		default:
			Assert.state(callerState == this, "Unknow caller state: " + callerState + ", action: " + action);
			
			switch ((SharingListAction) action) {
			case BUTTON_DEFAULT:
			case BUTTON_HARDCODED_GALLERY:
			case BUTTON_HARDCODED_FACEBOOK:
			case BUTTON_HARDCODED_RENREN:
			case BUTTON_HARDCODED_MMS:
				// Only one share per start; the flag is cleared even when sharing is not possible
				if (canShare) {
					canShare = false;
					if (dialog.getSharingState() == null || !dialog.getSharingState().isAvailable()) {
						Assert.isTrue(!dialog.isShowing(), "Image Sharing View already shown!");
						if (dialog.isStatusShown()) {
							dialog.inviteStatusUpdater.run();
						}
						// This break leaves the gating switch and falls into the share switch
						// below. Every other path through a button case returns at the next
						// statement.
						break;
					}
				}
				return;
				
			default:
				handleAction(action, callerState);
				return;
			}
			
			switch ((SharingListAction) action) {
			case BUTTON_DEFAULT:
				dialog.launchShareTarget((ShareTarget) actionObject);
				break;
				
			case BUTTON_HARDCODED_GALLERY:
				dialog.performShare(true);
				break;
				
			case BUTTON_HARDCODED_FACEBOOK:
				// Without a network, dialog -9 is shown and a CLOSE is dispatched, which dismisses
				// the dialog and re-arms the share flag.
				if (!AppUtils.isNetworkAvailable(dialog.getMainProxy())) {
					dialog.getMainProxy().createDialog(-9);
					dialog.getShareController().dispatch(SharingListAction.CLOSE);
				} else {
					dialog.shareViaFacebook();
				}
				break;
				
			case BUTTON_HARDCODED_RENREN:
				if (!AppUtils.isNetworkAvailable(dialog.getMainProxy())) {
					dialog.getMainProxy().createDialog(-9);
					dialog.getShareController().dispatch(SharingListAction.CLOSE);
				} else {
					dialog.shareViaRenren();
				}
				break;
				
			case BUTTON_HARDCODED_MMS:
				dialog.shareViaMms();
				break;
				
			default:
				handleAction(action, callerState);
				break;
			}
			break;
		}
	}

	@Override
	public final void onAttach(ActionListener caller) {
		super.onAttach(caller);
		dialog.getMainProxy().getEventBus().addListener(-8, this);
	}
	
	@Override
	public final void onDetach(ActionListener caller) {
		super.onDetach(caller);
		dialog.getMainProxy().getEventBus().removeListener(-8, this);
	}
	
	@Override
	public final void onEvent(int id, Object eventData) {
		if (id == -8) {
			dialog.getMainProxy().createDialog(-7);
		}
	}
}
