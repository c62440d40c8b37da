package com.selroto.login.impl;

import com.selroto.Client;

/**
 * Redraws the login screen about every 20 ms until stopRendering is called.
 */
public class LoginRenderThread extends Thread {
	/**
	 * The client instance
	 */
	private volatile Client client;

	/**
	 * If the thread should be running
	 */
	private volatile boolean stillRunning;

	/**
	 * Construct the render thread
	 *
	 * @param arClient
	 * 	The client instance
	 */
	public LoginRenderThread(Client arClient) {
		this.client = arClient;
		stillRunning = true;
	}

	/**
	 * The runnable method
	 */
	@Override
	public void run() {
		while (stillRunning) {
			try {
				long renderTime = System.currentTimeMillis();

				client.loginRenderer.display();

				long elapsed = System.currentTimeMillis() - renderTime;

				// Sleeps only for what remains of 20 ms, so a slow frame is followed by no sleep.
				if (elapsed < 20L) {
					sleep(20L - elapsed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stop the thread from running
	 */
	public void stopRendering() {
		// The frame in progress finishes before the loop sees the flag.
		stillRunning = false;
	}
}
