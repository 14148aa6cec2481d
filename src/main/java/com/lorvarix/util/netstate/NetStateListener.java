/*
 * Base listener whose reset and state-change hooks do nothing until a subclass overrides them.
 */
package com.lorvarix.util.netstate;

public class NetStateListener {

	public void reset() {
	    // empty
	}

	public void onStateChanged(NetState.Status state){
		// empty
	}

}
