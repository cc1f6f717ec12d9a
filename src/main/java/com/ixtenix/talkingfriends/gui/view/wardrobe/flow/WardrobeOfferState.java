package com.ixtenix.talkingfriends.gui.view.wardrobe.flow;

import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeScreen;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;
import com.ixtenix.talkingfriends.offers.OfferProvider;
import com.ixtenix.talkingfriends.offers.Offers;
import com.ixtenix.talkingfriends.vca.BalanceChangeEvent;

import org.springframework.util.Assert;

/**
 * Offer list state. It is entered by FORWARD from the gold coin controller and falls through to show
 * the offers with the current balance.
 */
public final class WardrobeOfferState
		extends ActionListener
		implements EventListener
{
	private WardrobeScreen screen;

	public WardrobeOfferState(WardrobeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleAction(ScreenAction action, Object data, ActionListener caller)
	{
		switch ((WardrobeAction) action)
		{
			case FORWARD:
				Assert.state(caller == screen.getBuyGCController(), "Invalid caller state " + caller);
				break;

			case OFFER_CLICK:
				Offers.setCurrActionIsGC();
				// A failure to start the offer is only printed. The close check below still runs.
				try {
					Offers.provider.startOffer((OfferProvider.Offer) data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the provider asks for the offers to close, the gold coin controller gets BACK
				// instead of the offer list staying open.
				if(Offers.provider.shouldCloseOffers()) {
					screen.getActionDispatcher().dispatchWithoutData(screen.getBuyGCController(), WardrobeAction.BACK);
				}
				return;

			case CLOSE:
				Assert.state(caller == this, "Invalid caller state " + caller);
				// CLOSE is passed unchanged to the screen's action handler.
				screen.getActionDispatcher().dispatchWithoutData(screen.getActionHandler(), action);
				return;

			case BACK:
				Assert.state(caller == this, "Invalid caller state " + caller);
				screen.getActionDispatcher().dispatchWithoutData(screen.getBuyGCController(), WardrobeAction.BACK);
				return;

			default:
				handleUnsupportedAction(action, caller, screen.getActionDispatcher());
				break;
		}

		// Only FORWARD and delegated actions reach this point.
		int balance = screen.getVcaManager().getAccount().getBalance();
		screen.getOffersView().setBalance(balance);

		screen.showOffers();
	}

	@Override
	public final void onEvent(int eventType, Object data)
	{
		// -400 is the balance change event
		if (isActive() && eventType == -400)
		{
			BalanceChangeEvent event = (BalanceChangeEvent) data;
			screen.getOffersView().setBalance(event.getBalance());
		}
	}
}
