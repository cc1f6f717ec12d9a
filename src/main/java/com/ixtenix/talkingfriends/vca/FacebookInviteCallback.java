package com.ixtenix.talkingfriends.vca;

import android.os.Bundle;

final class FacebookInviteCallback implements com.a.a.h {

	private final FacebookInviteRequest owner;

	FacebookInviteCallback(FacebookInviteRequest owner) {
		this.owner = owner;
	}

	@Override
	public void a(Bundle values) {
		String request = values.getString("request");
		if (request != null) {
			owner.callback.a(values);
		} else {
			owner.callback.a((com.a.a.d) null);
		}
	}

	@Override
	public void a(com.a.a.i e) {
		owner.callback.a((com.a.a.d) null);
	}

	@Override
	public void a(com.a.a.d e) {
		owner.callback.a((com.a.a.d) null);
	}

	@Override
	public void a() {
		owner.callback.a((com.a.a.d) null);
	}

}
