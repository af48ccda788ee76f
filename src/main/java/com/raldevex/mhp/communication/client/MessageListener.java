package com.raldevex.mhp.communication.client;

/**
 * Called on the controller's receive thread. The controller object itself is not locked meanwhile.
 */
public interface MessageListener 
{
	public void messageArrived(MessageEvent event);
}
