package com.zenlalio.android.gamecenter.fragment;

	/**
	 * The confirm action of the buy listener starts the Zalrelor login.
	 */
	class ServerDetailBuyLoginConfirmListener implements Runnable {
		final ServerDetailBuyClickListener listener;

		ServerDetailBuyLoginConfirmListener(ServerDetailBuyClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.fragment.loginZalrelor();
		}
	}
