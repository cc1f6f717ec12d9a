/*
 * Handles sharing-list actions like ImageSharingListener, but without the one-share-per-START
 * flag, and logs an additional event after each non-lifecycle action. Button actions do nothing
 * while the dialog reports an available sharing state. CLOSE hands the close on to an
 * ImageSharingListener caller. Otherwise it dismisses the dialog itself and creates dialog -21
 * when no actionObject is given. While attached, it registers on the event bus for event -8 and
 * answers with dialog -21.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import org.springframework.util.Assert;

import com.ixtenix.util.AppUtils;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

public final class ShareStateHolder extends ActionListener implements EventListener {

	private SharingListDialog dialog;
	
	@Override
	public final void handleAction(final ScreenAction action, Object actionObject, final ActionListener callerState) {
		switch ((SharingListAction) action) {
		case START:
			Assert.state(callerState == this || callerState == null || callerState instanceof ImageSharingListener, "Unknow caller state: " + callerState + ", action: " + action);
			break;
			
		case CLOSE: {
			Assert.state(callerState == this, "Unknow caller state: " + callerState + ", action: " + action);
			
			dialog.hideStatus();
			// Forwarding leaves the caller's own CLOSE handling in charge, so its dialog -7 and
			// flag reset apply instead of dialog -21. The actionObject is passed through
			// unchanged.
			if (caller != null && caller instanceof ImageSharingListener) {
				dialog.getShareController().dispatch(caller, SharingListAction.CLOSE, actionObject);
			} else {
				if (actionObject == null) {
					dialog.getMainProxy().createDialog(-21);
				}
				dialog.dismiss();
			}
			break;
		}
			
		case BACK:
			Assert.state(callerState == this, "Unknow caller state: " + callerState + ", action: " + action);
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
				if (dialog.getSharingState() != null && dialog.getSharingState().isAvailable()) {
					return;
				}
				break;
				
			default:
				// Non-button actions are delegated here and then still reach logAdditionalEvent,
				// since the second switch ignores them.
				handleAction(action, callerState);
				break;
			}
			
			switch ((SharingListAction) action) {
			case BUTTON_DEFAULT:
				dialog.launchShareTarget((ShareTarget) actionObject);
				break;
				
			case BUTTON_HARDCODED_GALLERY:
				dialog.performShare(true);
				break;
				
			case BUTTON_HARDCODED_FACEBOOK:
				// Unlike ImageSharingListener, a missing network only shows dialog -9 and leaves
				// the dialog open.
				if (!AppUtils.isNetworkAvailable(dialog.getMainProxy())) {
					dialog.getMainProxy().createDialog(-9);
				} else {
					dialog.shareViaFacebook();
				}
				break;
				
			case BUTTON_HARDCODED_RENREN:
				if (!AppUtils.isNetworkAvailable(dialog.getMainProxy())) {
					dialog.getMainProxy().createDialog(-9);
				} else {
					dialog.shareViaRenren();
				}
				break;
				
			case BUTTON_HARDCODED_MMS:
				dialog.shareViaMms();
				break;
				
			default:
				break;
			}
			
			dialog.logAdditionalEvent();
			break;
		}
	}

	/**
	 * Must be called before onAttach, which reaches the event bus through the dialog.
	 */
	public final void setDialog(SharingListDialog dialog) {
		this.dialog = dialog;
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
			dialog.getMainProxy().createDialog(-21);
		}
	}
}
