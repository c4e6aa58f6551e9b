package com.zenlalio.android.gamecenter.util;

import android.widget.Toast;

import java.util.TimerTask;

class DownloadExtReceiver$3 extends TimerTask {

	final DownloadExtReceiver receiver;
	final Toast toast;
	DownloadExtReceiver$3(DownloadExtReceiver downloadextreceiver, Toast toast)
    {
        super();
        receiver = downloadextreceiver;
        this.toast = toast;
    }

    @Override
    public void run() {
    	toast.show();
    }
}
