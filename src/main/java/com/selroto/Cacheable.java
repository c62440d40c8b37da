/*
 * Adds a second doubly linked chain to each node, separate from the one inherited from Linkable.
 */
package com.selroto;

public class Cacheable extends Linkable {
	public static int sharedCounter;

	Cacheable nextNodeSub;
	public Cacheable prevNodeSub;

	public final void unlinkSub() {
		// A null next link means the node is in no chain, so a repeat call does nothing.
		if (nextNodeSub != null) {
			nextNodeSub.prevNodeSub = prevNodeSub;
			prevNodeSub.nextNodeSub = nextNodeSub;
			prevNodeSub = null;
			nextNodeSub = null;
		}
	}
}
