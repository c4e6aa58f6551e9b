/*
 * Stops the owning SyncService when it receives message code 201 and ignores every other message
 * code.
 */
package com.zenlalio.android.gamecenter.online;

import android.os.Handler;
import android.os.Message;

/**
 * 停止 SyncService 服务的 Handler
 *
 */
class ServiceStopHandler extends Handler {
	final SyncService service;
	
	ServiceStopHandler(SyncService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 201:
			// 退出服务
			this.service.stopSelf();
			break;
		default:
			break;
		}
	}
}
