package com.ixtenix.talkingfriends.vca;

final class MainProxyTask implements Runnable {

	private final GoldCoinsManager manager;

	MainProxyTask(GoldCoinsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.proxy.showRewards();
	}

}
