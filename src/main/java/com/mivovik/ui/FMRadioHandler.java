package com.mivovik.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivovik.service.RadioService;

class FMRadioHandler extends Handler {
	final FMActivity fmActivity;
	
	FMRadioHandler(FMActivity mainActivity) {
		fmActivity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Intent broadCastIntent = new Intent(fmActivity, RadioService.class);
		broadCastIntent.putExtra("channelUrl", fmActivity.channelUrl);

		switch (msg.what) {
		case 1:
			broadCastIntent.putExtra("action", "change");
			fmActivity.startService(broadCastIntent);
			break;

		case 2:
			broadCastIntent.putExtra("action", "stop");
			fmActivity.startService(broadCastIntent);
			break;

		case 3:
			broadCastIntent.putExtra("action", "pause");
			fmActivity.startService(broadCastIntent);
			break;
		}
	}
}
