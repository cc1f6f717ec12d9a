/*
 * Base thread holding the attempt count, the starting delay and a stop flag that subclasses check
 * in run.
 */
package com.ixtenix.talkingfriends.vca;

class PollingThread extends Thread {

	protected int maxAttempts = 10;
	protected int delayMillis = 1000;
	/**
	 * Volatile, so a stop requested from another thread is seen by the running loop.
	 */
	protected volatile boolean stopped = false;

	public PollingThread() {
		super("PollingForNewsletterSubscription");
	}

	public boolean isStopped() {
		return stopped;
	}

	public void requestStop() {
		stopped = true;
	}

}
