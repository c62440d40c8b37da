package com.selroto.engine.task;

import java.net.InetAddress;
import java.net.Socket;

/**
 * The client's worker: runs queued tasks one at a time on its own thread. A task's status turns
 * from 0 to 1 with its result, or to 2 when it failed.
 */
public class TaskHandler implements Runnable {

	private static final int OPEN_SOCKET = 1;
	private Task head, tail;

	public TaskHandler() {
		Thread thread = new Thread(this, "task handler");
		thread.setDaemon(true);
		thread.start();
	}

	/** Queues the opening of a socket; the result is the connected Socket. */
	public Task openSocket(String host, int port) {
		Task task = new Task();
		task.type = OPEN_SOCKET;
		task.objectArgument = host;
		task.intArgument = port;
		synchronized (this) {
			if (tail == null) {
				head = task;
			} else {
				tail.next = task;
			}
			tail = task;
			notify();
		}
		return task;
	}

	@Override
	public void run() {
		while (true) {
			Task task;
			synchronized (this) {
				while (head == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				task = head;
				head = task.next;
				if (head == null) {
					tail = null;
				}
			}
			try {
				if (task.type == OPEN_SOCKET) {
					task.result = new Socket(InetAddress.getByName((String) task.objectArgument), task.intArgument);
				}
				task.status = 1;
			} catch (Exception e) {
				task.status = 2;
			}
		}
	}
}
