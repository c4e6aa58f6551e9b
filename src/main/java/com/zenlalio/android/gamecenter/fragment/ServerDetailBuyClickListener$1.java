package com.zenlalio.android.gamecenter.fragment;

	/**
	 * The confirm action of the buy listener starts the Zalrelor login.
	 */
	class ServerDetailBuyClickListener$1 implements Runnable {
		final ServerDetailBuyClickListener listener;

		ServerDetailBuyClickListener$1(ServerDetailBuyClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.fragment.loginZalrelor();
		}
	}
