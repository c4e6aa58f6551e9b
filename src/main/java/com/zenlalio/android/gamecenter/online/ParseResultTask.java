package com.zenlalio.android.gamecenter.online;

import com.zenlalio.android.gamecenter.xml.XmlParser;

class ParseResultTask implements Runnable {

	final SyncResultHandler syncResultHandler;
	final String result;

	ParseResultTask(SyncResultHandler syncResultHandler, String result) {
		this.syncResultHandler = syncResultHandler;
		this.result = result;
	}

	@Override
	public void run() {
		XmlParser.runParser(result, syncResultHandler.service);
	}
}
