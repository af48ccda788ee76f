/*
 * Carries controller frames over HTTP, one HttpMessage request per call, and keeps a session id
 * that each request carries and each response may replace. connect posts a START frame and then
 * starts the runner, whose loop polls the server and hands POST frames to the listeners. send
 * returns the server's reply directly rather than through that loop, and disconnect posts an END
 * frame after clearing the flag the loop checks.
 */
package com.raldevex.mhp.communication.client;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URL;

public class HttpController extends Controller
{
	protected URL url;

	private ConnectionRunner runner;
	private String session;

	
	public HttpController(URL url) throws ControllerException 
	{
		this.url = url;
		// Only the plain http scheme is accepted; any other protocol fails construction.
		if (!"http".equals(url.getProtocol()))
			throw new ControllerException("Address error");
		
		runner = new ConnectionRunner(this);
	}
		
	public synchronized void connect() throws ControllerException 
	{
		System.out.println("Connect +");
		try {
			ControllerMessage message = new ControllerMessage("connect".getBytes(ControllerMessage.ENCODING), ControllerMessage.START);
			// If this post fails, its ControllerException leaves the controller unconnected and
			// the runner unstarted.
			postMessage(message);
			super.connect();
			runner.start();			
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.out.println("Connect -");
	}

	public synchronized void disconnect() throws ControllerException 
	{
		System.out.println("Disconnect +");
		// Cleared before the END post so the polling loop stops after its current request.
		super.disconnect();
		
		try {
			ControllerMessage message = new ControllerMessage("disconnect".getBytes(ControllerMessage.ENCODING), ControllerMessage.END);
			postMessage(message);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		runner.stop();
		System.out.println("Disconnect -");
	}

	
	private void postMessage(ControllerMessage message) throws ControllerException
	{
		try {
			HttpMessage msg = new HttpMessage(url);
			msg.setSession(session);
			msg.postMessage(message);
			// A response without a session id keeps the previous one.
			if (msg.getSessionId() != null) {
				this.session = msg.getSessionId();
				System.out.println("Session id: " + this.session);
			}
		} catch (Exception ex) {
			throw new ControllerException(ex.getMessage());
		} 
	}
	public void post(ControllerMessage message) throws ControllerException 
	{
		System.out.println("Post data +");
		message.setPayloadType(ControllerMessage.POST);
		postMessage(message);
		System.out.println("Post data -");
	}
	
	public ControllerMessage send(ControllerMessage message)
			throws ControllerException 
	{
		System.out.println("Send data +");
		try {			
			HttpMessage msg = new HttpMessage(url);
			msg.setSession(session);
			message.setPayloadType(ControllerMessage.SEND);
			ControllerMessage response = msg.sendMessage(message);
			if (msg.getSessionId() != null) {
				this.session = msg.getSessionId();
				System.out.println("Session id: " + this.session);
			}
			System.out.println("Send data -");
			// A NO_DATA reply becomes null, matching the socket controllers, which return null
			// when no reply arrives.
			if ((response != null) && (response.getType() == ControllerMessage.NO_DATA))
				response = null;
			return response;
		} catch (Exception ex) {
			// Any failure, including one from HttpMessage, is rethrown with only its message.
			throw new ControllerException(ex.getMessage());
		} 
	}
	
	public void getNextMessages()
	{
		// Polls about once a second; an EOFException, logged as nothing to read, waits 1 s, a
		// SocketException 5 s and any other exception 2 s before retrying. Interrupts are ignored,
		// so the loop ends only when isConnected turns false.
		while (isConnected()) {		
			try {			
				HttpMessage msg = new HttpMessage(url);
				ControllerMessage message = null;
				System.out.println("Try to receive data +");
				msg.setSession(session);
				message = msg.getMessage();
				System.out.println("Try to receive data -");
				// Only POST frames reach the listeners; other types returned by the poll are
				// dropped.
				if ((message != null) && (message.getType() == ControllerMessage.POST)) {
					this.notifyMessageListener(message);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					
				}
			} catch (EOFException eof) {					
				System.out.println ("Nothing to read");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					
				}				
			} catch (SocketException se) {
				System.out.println("Can't connect to host: " + se.getMessage());
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
					
				}
			} catch (Exception ex) {
				System.out.println("General exception: " + ex.getClass().getName() + ": " + ex.getMessage());
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ie) {
										
				}
				
			}

		}
	}	

}
