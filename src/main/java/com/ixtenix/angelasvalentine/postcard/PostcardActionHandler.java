/*
 * Maps postcard actions onto the controller, first cancelling its idle task for each one. START
 * reschedules the idle task. Navigation and share hide the soft keyboard before calling the
 * postcard view or sharePostcard. SHOW_INTERSTITIAL shows an interstitial ad only when the main
 * activity allows one.
 */
package com.ixtenix.angelasvalentine.postcard;

import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

public final class PostcardActionHandler extends ActionListener {
    private PostcardController presenter;

    public PostcardActionHandler(PostcardController presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void handleAction(ScreenAction action, Object data, ActionListener nextHandler) {
        presenter.cancelIdleTask();

        // The cast expects a PostcardAction; any other ScreenAction type throws ClassCastException
        // before the switch.
        switch ((PostcardAction) action) {

                case START:
				presenter.scheduleIdleTask();

				break;

			case BACK:
				// With the sharing list open, BACK only hides it; otherwise it has no break and
				// falls into CLOSE, closing the postcard.
				if (presenter.getSharingList().isOpen()) {
                    presenter.getSharingList().hide();
					break;
				}

			case CLOSE:
                presenter.getSharingList().dismiss();
                presenter.notifyPostcardClosed();

				break;

			case NEXT:
                DensityUtil.hideSoftKeyboard(TalkingFriendsApplication.getMainActivity(),
                        presenter.getPostcardView());

                presenter.getPostcardView().nextPage();

				break;

			case PREVIOUS:
                DensityUtil.hideSoftKeyboard(TalkingFriendsApplication.getMainActivity(),
                        presenter.getPostcardView());

                presenter.getPostcardView().previousPage();

				break;

			// Only the idle-task cancellation above applies, so touches on the card image just
			// cancel the pending idle task.
			case CANCEL_KEYBOARD:
				break;

			case SHARE:
                DensityUtil.hideSoftKeyboard(TalkingFriendsApplication.getMainActivity(),
                        presenter.getPostcardView());

                presenter.sharePostcard();

				break;

            case SHOW_INTERSTITIAL:
                // The main activity decides whether an interstitial is due; when it declines, the
                // request is dropped.
                if (presenter.getMain().showInterstitial()) {
                    presenter.getMain().getAdManager().getInterstitialAds().show();
                }
                break;

			default:
				handleAction(action, nextHandler);



        }
    }
}
