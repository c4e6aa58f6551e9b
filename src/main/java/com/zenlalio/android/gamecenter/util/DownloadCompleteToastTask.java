/*
 * Timer task that shows a toast built by its caller when the timer fires, so whoever schedules it
 * decides the delay.
 */
package com.zenlalio.android.gamecenter.util;

import android.widget.Toast;

import java.util.TimerTask;

class DownloadCompleteToastTask extends TimerTask {

	final DownloadExtReceiver receiver;
	final Toast toast;
	DownloadCompleteToastTask(DownloadExtReceiver receiver, Toast toast)
    {
        super();
        this.receiver = receiver;
        this.toast = toast;
    }

    @Override
    public void run() {
    	toast.show();
    }
}
