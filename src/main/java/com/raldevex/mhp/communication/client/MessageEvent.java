/*
 * Wraps one received ControllerMessage for delivery to a MessageListener.
 */
package com.raldevex.mhp.communication.client;

public class MessageEvent 
{
	ControllerMessage message;
	public MessageEvent(ControllerMessage message)
	{
		this.message = message;
	}
	public ControllerMessage getMessage()
	{
		return message;
	}
}
