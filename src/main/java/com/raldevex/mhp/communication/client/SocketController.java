/*
 * Exchanges controller frames with one host over a TCP connection: post and send write frames to
 * the output stream, and the runner started by connect loops in getNextMessages reading one frame
 * at a time. POST frames go to the listeners; other frames are stored in sendMessage and signalled
 * on the input stream's monitor, where send waits for its reply.
 */
package com.raldevex.mhp.communication.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;

public class SocketController extends Controller
{
	private String address;
	private int port;

	private Socket s = null;
	private DataOutputStream out = null;
	private DataInputStream in = null;
	private ConnectionRunner runner;
	
	private ControllerMessage sendMessage = null;
	
	public SocketController(String address, int port)
	{
		this.address = address;
		this.port = port;
		runner = new ConnectionRunner(this);
	}
	
	public synchronized void connect() throws ControllerException 
	{
		try {
			s = new Socket(address, port);
			try {
				// With the timeout, a blocked read throws InterruptedIOException after timeout ms
				// and the loop keeps reading; a failure to set it is ignored.
				s.setSoTimeout((int)timeout);
			} catch (Exception ex) {				
			}
			out = new DataOutputStream(s.getOutputStream());
			in = new DataInputStream(s.getInputStream());
		} catch (Exception ex) {
			throw new ControllerException(ex.getMessage());
		} 
		super.connect();
		runner.start();
	}

	public synchronized void disconnect() throws ControllerException
	{
		super.disconnect();
		runner.stop();
		if (s == null)
			return;
		
		try {
			out.close();
			in.close();
			s.close();
		} catch (Exception ex) {
			throw new ControllerException(ex.getMessage());
		} 
	}

	public synchronized void post(ControllerMessage message) throws ControllerException 
	{
		try {
			message.setPayloadType(ControllerMessage.POST);
			out.write(message.getMessageData());
		} catch (IOException ex) {
			throw new ControllerException(ex.getMessage());
		}		
	}
	
	public synchronized ControllerMessage send(ControllerMessage message) throws ControllerException
	{
		ControllerMessage returnMessage = null;
		try {
			message.setPayloadType(ControllerMessage.SEND);
			// An earlier send's reply must not stand for this one's.
			synchronized(in) {
				sendMessage = null;
			}
			out.write(message.getMessageData());
		} catch (IOException ex) {
			throw new ControllerException(ex.getMessage());
		}
		
		synchronized(in) {
			try {
				// send holds this controller's lock while waiting, but the reader locks only in,
				// so it can still deliver the reply; with none after timeout ms the result is
				// null.
				in.wait(this.timeout);
				returnMessage = sendMessage;
			} catch (InterruptedException ex) {				
			}
		}
		return returnMessage;
	}
	
	public void getNextMessages()
	{
		while(isConnected())
		{
			try {
				ControllerMessage message = new ControllerMessage(in); 
				// A frame whose type byte is between -128 and -1 is read but discarded.
				if (message.getType() > -1) {
					synchronized(in) 
					{
						if (message.getType() == ControllerMessage.POST) {
							this.notifyMessageListener(message);
						}
						else {
							sendMessage = message;
							in.notify();
						}
					}
				}
			} catch (IOException ex) {
				if (ex instanceof InterruptedIOException) {
					// read timed out, keep waiting
					System.out.println(ex.getMessage());
				}
				else {
					// Any other read failure, such as the connection closing, ends the loop even
					// while the controller still counts as connected.
					ex.printStackTrace();
					break;	
				}				
			}		
		}
	}
}
