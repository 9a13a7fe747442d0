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
		String str1 = intent.getAction();

        String str2 = intent.getStringExtra("status");
        // Both the action and the "status" extra must be non-null. Only "stop" ends the shared
        // download thread and the service.
        if (str1.equals("com.mivovik.boke.download")) {
        	
        	if (str2.equals("stop")) {
        		
        		DownloadService.downloadThread.interrupt();
        		DownloadService.downloading = false;
        		DownloadService.running = false;
        		service.stopSelf();
        	}
        }
	}

}
