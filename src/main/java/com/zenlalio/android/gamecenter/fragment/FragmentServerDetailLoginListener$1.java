package com.zenlalio.android.gamecenter.fragment;

	/**
	 * The confirm action of the gift listener, which also starts the Zalrelor login.
	 */
	class FragmentServerDetailLoginListener$1 implements Runnable {
		final FragmentServerDetailLoginListener listener;

		FragmentServerDetailLoginListener$1(FragmentServerDetailLoginListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.owner.loginZalrelor();
		}
	}
