/*
 * Performs the same active-state network check as ResumeNetworkCheckTask, but on failure it reads
 * createDialog's result and falls back to the promo scene's update view. A passing check with an
 * unchanged network does nothing at all.
 */
package com.ixtenix.angelasvalentine.state;

final class StartNetworkCheckTask implements Runnable {
	final MainState mainState;

	StartNetworkCheckTask(final MainState mainState) {
		this.mainState = mainState;
	}

	@Override
	public final void run() {
		// Nothing happens once the state is inactive. If the check fails, the promo scene's update
		// banner is requested only when createDialog(-1) returns null.
		if (mainState.isActive()) {
			if (mainState.main.getNetworkState().check(false)) {
				if (mainState.main.getNetworkState().hasChanged()) {
					mainState.main.getAdManager().getPromoVideo().pauseVideo();
				}
			} else {
				if (mainState.main.createDialog(-1) != null) {
				} else {
					mainState.main.getAdManager().getPromoScene().showUpdateAppView();
				}
			}
		}
	}

}
