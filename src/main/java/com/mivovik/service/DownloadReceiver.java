/*
 * Listens for download-control broadcasts and, on status "stop", halts DownloadService's worker:
 * it interrupts the static thread, clears the static downloading and running flags, and stops the
 * service.
 */
package com.mivovik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
	
	final DownloadService service;
	DownloadReceiver(DownloadService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

        String status = intent.getStringExtra("status");
        // For this action the status extra must be present, since equals is called on it.
        if (action.equals("com.mivovik.boke.download")) {
        	
        	if (status.equals("stop")) {
        		
        		DownloadService.downloadThread.interrupt();
        		DownloadService.downloading = false;
        		DownloadService.running = false;
        		service.stopSelf();
        	}
        }
	}

}
