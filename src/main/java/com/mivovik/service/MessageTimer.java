/*
 * Background loop that asks MessageService's handler every four hours to post a notification when
 * a non-empty message is stored.
 */
package com.mivovik.service;

class MessageTimer extends Thread {
	final MessageService service;

	public boolean running = true;
	
	
	MessageTimer(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (running) {
			try {
				// 1000*60*60*4 ms is 14,400,000 ms, or four hours. Clearing running takes effect
				// only after the sleep ends.
				Thread.sleep(1000 * 60*60*4);
				if (service.getMessage() != null && !"".equals(service.getMessage())) {
					service.handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
