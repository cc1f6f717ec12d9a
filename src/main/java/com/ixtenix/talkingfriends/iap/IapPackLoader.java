/*
 * Runnable meant for a background thread: it fetches catalog.json, parses its packs object into a
 * map of IapPack with Gson, and posts the map to the manager's setPacks on the main looper.
 */
package com.ixtenix.talkingfriends.iap;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.HttpUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Reads the IAP packs from the backend (catalog.json "packs": pack id to pack) and hands them to the
 * manager on the main thread. On failure the manager stays not ready.
 */
final class IapPackLoader implements Runnable {

	final IapPackManager manager;

	IapPackLoader(IapPackManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		final Map<String, IapPack> packs;
		try {
			JsonObject catalog = JsonParser.parseString(HttpUtil.get(AdUrls.buildUrl("/catalog.json"))).getAsJsonObject();
			packs = new Gson().fromJson(catalog.get("packs"), new TypeToken<Map<String, IapPack>>() {}.getType());
		} catch (IOException | RuntimeException e) {
			return;
		}
		// A new Handler on the main looper makes setPacks run on the main thread, whatever thread
		// ran this.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				manager.setPacks(packs);
			}
		});
	}
}
