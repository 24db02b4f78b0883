/*
 * Receives requested actions, each identified only by an integer code.
 */
package com.ag.BounceBall.util;

public interface IActivityRequestHandler {
	
	public void requestAction( int actionRequesID );
}
