/*
 * Background thread that asks the subscription URL whether the user has subscribed. On the first
 * positive answer it posts -152 with TRUE on the manager's bus, which grants the newsletter
 * reward.
 */
package com.ixtenix.talkingfriends.vca;

import org.json.JSONObject;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.HttpUtil;

final class NewsletterSubscriptionPoller extends PollingThread {

	private final GoldCoinsManager manager;

	NewsletterSubscriptionPoller(GoldCoinsManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		for (int i = 0; i < maxAttempts; i++) {
			try {
				if (stopped) {
					break;
				}

				// Sleeps before each request, and the delay doubles from the inherited 1000 ms: 1,
				// 2, 4 s and so on up to 512 s, about 17 minutes over ten attempts.
				Thread.sleep(delayMillis);

				JSONObject object = HttpUtil.getJson(AdUrls.buildUrl(AdUrls.getSubscriptionUrl(manager.proxy)),
						null, AdUrls.getDefaultHeaders());

				if (object != null) {
					if (object.has("subscribed")
							&& object.getString("subscribed").equals("true")) {
						// Checked again after the request, so a poller replaced in the meantime
						// does not post.
						if (!stopped) {
							manager.eventDispatcher.postEvent(-152, Boolean.TRUE);
						}
						break;
					}
				}
			} catch (Exception e) {
				// Network or parse errors use up an attempt but do not end the loop.
				e.printStackTrace();
			}

			/* Exponential waiting between attempts. */
			delayMillis *= 2;
		}

		/* Mark polling as finished. */
		stopped = true;
	}

}
