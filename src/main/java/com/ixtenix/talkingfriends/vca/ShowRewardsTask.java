/*
 * Defers a call to the manager proxy's showRewards until the task is run, on whichever thread runs
 * it.
 */
package com.ixtenix.talkingfriends.vca;

final class ShowRewardsTask implements Runnable {

	private final GoldCoinsManager manager;

	ShowRewardsTask(GoldCoinsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.proxy.showRewards();
	}

}
