package com.raldevex.mhp.communication.client;

/**
 * Called on the controller's receive thread while the controller's lock is held.
 */
public interface MessageListener 
{
	public void messageArrived(MessageEvent event);
}
