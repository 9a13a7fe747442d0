/*
 * Worker that runs MusicService.playAudio and sets threadState to 0 only after it returns.
 */
package com.mivovik.service;

class MusicStopThread extends Thread
		 {
	final MusicService service; 
	MusicStopThread(MusicService service){
		this.service = service;
	}
	@Override
	public void run() {
		service.playAudio();
		service.threadState=0;
	}
}
