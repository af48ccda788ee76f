/*
 * Common contract of the socket, datagram and HTTP controllers: connect before post or send, send
 * returns a reply or null, and getNextMessages runs the receiving loop that feeds listeners.
 */
package com.raldevex.mhp.communication.client;

public interface IController 
{	
	public void connect() throws ControllerException;
	public void disconnect() throws ControllerException;
	public void post(ControllerMessage message) throws ControllerException;
	public ControllerMessage send(ControllerMessage message) throws ControllerException;
	public void getNextMessages();
	
	public boolean isConnected() throws ControllerException;

	public void addMessageListener(MessageListener mListener);
	public void removeMessageListener(MessageListener mListener);
	public void clearMessageListener();
}
