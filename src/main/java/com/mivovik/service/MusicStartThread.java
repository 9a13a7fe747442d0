/*
 * Worker that sets threadState to 1 and then runs MusicService.playAudio off the calling thread.
 */
package com.mivovik.service;

class MusicStartThread extends Thread
		 {

	final MusicService service;
	
	MusicStartThread(MusicService service){
		this.service = service;
	}
	@Override
	public void run() {
		service.threadState=1;
		service.playAudio();
	}
}
