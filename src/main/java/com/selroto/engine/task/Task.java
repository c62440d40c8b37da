/*
 * Holds one unit of work with its arguments, a link to the next task, and volatile result and
 * status fields.
 */
package com.selroto.engine.task;

import net.runelite.rs.api.RSTask;

public class Task implements RSTask {
	Object objectArgument;
	int type;
	public int intArgument;
	Task next;
	public volatile Object result;
	public volatile int status = 0;
}
