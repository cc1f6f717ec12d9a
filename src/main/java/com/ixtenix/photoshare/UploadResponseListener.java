package com.ixtenix.photoshare;

import android.os.Bundle;

import com.a.a.c;
import com.a.a.d;
import com.a.a.h;
import com.a.a.m;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Turns the upload response into a Bundle with "id" and "reward".
 */
final class UploadResponseListener implements c {
	
	final h listener;
	final boolean reward;
	
	UploadResponseListener(h listener, boolean reward) {
		this.listener = listener;
		this.reward = reward;
	}

	@Override
	public final void a(MalformedURLException e) {
		// All three failure callbacks collapse into one null report.
		listener.a((d) null);
	}

	@Override
	public final void a(IOException e) {
		listener.a((d) null);
	}

	@Override
	public final void a(FileNotFoundException e) {
		listener.a((d) null);
	}

	@Override
	public final void a(String response) {
		try {
			JSONObject jsonResponse = m.b(response);
			// A missing "id" or unparsable response throws, which is also reported as null.
			final String resultId = jsonResponse.getString("id");
			
			Bundle data = new Bundle();
			data.putString("id", resultId);
			data.putBoolean("reward", reward);

			listener.a(data);

		} catch (Exception e) {
			listener.a((d) null);
		}
	}

}
