package com.zenlalio.android.gamecenter.activity;

/**
 * Confirm action of the "sign in first" prompt: starts the login.
 */
class LoginConfirmListener implements Runnable {
	final LoginCheckClickListener listener;

	LoginConfirmListener(LoginCheckClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.person.login();
	}
}
