/*
 * While MainState is active, runs a network check: a passing check pauses the promo video when the
 * network changed, a failing one asks for dialog -1 and ignores what createDialog returns.
 */
package com.ixtenix.angelasvalentine.state;

final class ResumeNetworkCheckTask implements Runnable {
	final MainState mainState;

	ResumeNetworkCheckTask(final MainState mainState) {
		this.mainState = mainState;
	}

	@Override
	public final void run() {
		if (mainState.isActive()) {
			// A network change cancels the promo video. Otherwise only dialog -1 is requested, and
			// the promo scene never starts.
			if (mainState.main.getNetworkState().check(false)) {
				if (mainState.main.getNetworkState().hasChanged()) {
					mainState.main.getAdManager().getPromoVideo().pauseVideo();
				}
			} else {
				mainState.main.createDialog(-1);
			}
		}
	}
}
