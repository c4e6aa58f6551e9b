package com.zenlalio.android.gamecenter.fragment;

	/**
	 * The confirm action of the gift listener, which also starts the Zalrelor login.
	 */
	class ServerDetailGiftLoginConfirmListener implements Runnable {
		final FragmentServerDetailLoginListener listener;

		ServerDetailGiftLoginConfirmListener(FragmentServerDetailLoginListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.owner.loginZalrelor();
		}
	}
