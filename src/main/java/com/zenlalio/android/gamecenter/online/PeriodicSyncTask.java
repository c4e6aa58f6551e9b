package com.zenlalio.android.gamecenter.online;

import android.os.Message;

import java.util.TimerTask;

class PeriodicSyncTask extends TimerTask {

	final SyncService syncService;

	PeriodicSyncTask(SyncService syncService) {
		this.syncService = syncService;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 201;
		syncService.handler.sendMessage(msg);
	}
}
