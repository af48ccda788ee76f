package com.raldevex.mhp.communication.client;

import com.raldevex.mhp.util.ThreadRunner;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base for all transports. It keeps the connected flag, the timeout and the listener list.
 * Subclasses own the socket and run their receive loop on a ConnectionRunner.
 */
public abstract class Controller implements IController
{
	protected class ConnectionRunner extends ThreadRunner 
	{
		Controller controller;
		public ConnectionRunner(Controller controller) 
		{
			this.controller = controller;
		}
		public String getName()
		{
			return controller.getClass().getName();
		}
		@Override
		public void run() 
		{
			// Runs the subclass receive loop on the runner's thread. The loops shown exit once
			// isConnected() turns false.
			controller.getNextMessages();
		}
	}
	
	private volatile boolean connected = false;
	protected Vector messageListeners = new Vector();
	/**
	 * Milliseconds. Used as the socket read timeout and as the longest wait for a reply in send.
	 */
	protected long timeout = 10000l;
	
	@Override
	public void connect() throws ControllerException 
	{
		connected = true;
	}

	@Override
	public void disconnect() throws ControllerException 
	{
		connected = false;
	}

	@Override
	public boolean isConnected() 
	{
		return this.connected;
	}

	public synchronized void addMessageListener(MessageListener l) 
	{
		messageListeners.addElement(l);
	}

	public synchronized void removeMessageListener(MessageListener l) 
	{
		messageListeners.removeElement(l);
	}

	public synchronized void clearMessageListener() 
	{
		messageListeners.removeAllElements();
	}


	/**
	 * Each listener gets its own MessageEvent wrapping the same message. Listeners run on a copy of
	 * the list with no lock held, so a send() that waits with this controller's lock held does not
	 * block them.
	 */
	protected void notifyMessageListener(ControllerMessage message) 
	{
		Enumeration e = ((Vector) messageListeners.clone()).elements();
		while (e.hasMoreElements()) 
		{
			((MessageListener) e.nextElement())
					.messageArrived(new MessageEvent(message));
		}
	}
	
	public void setTimeout(long to)
	{
		timeout = to;
	}
	
	public long getTimeout()
	{
		return timeout;
	}

}
