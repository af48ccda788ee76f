/*
 * Sends controller frames as UDP datagrams from a fixed local port to one remote host and port,
 * and receives frames in getNextMessages, run by the runner that connect starts. POST frames go to
 * the listeners; any other type is stored in sendMessage and signalled on the socket's monitor,
 * where a waiting send takes it as its reply. The socket and sendMessage are shared by callers and
 * the receiving loop, and post and send need connect to have run first.
 */
package com.raldevex.mhp.communication.client;

import com.raldevex.mhp.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DatagramSocketController extends Controller
{
	private InetAddress address;
	private int port;
	private int clientPort;

	private DatagramSocket s = null;
	private ConnectionRunner runner;	

	private ControllerMessage sendMessage = null;
	
	public DatagramSocketController(String address, int clientPort, int port) throws ControllerException
	{
		try {
			this.address = InetAddress.getByName(address);
		} catch (UnknownHostException ex) {
			throw new ControllerException(ex.getMessage());
		}
		this.port = port;
		this.clientPort = clientPort;
		runner = new ConnectionRunner(this);
	}
	

	public synchronized void connect() throws ControllerException 
	{
		try {
			s = new DatagramSocket(this.clientPort);
			try {
				// With the timeout, a blocked receive throws after timeout ms and the loop
				// rechecks isConnected; a failure to set it is ignored.
				s.setSoTimeout((int)timeout);
			} catch (Exception ex) {
			}

		} catch (Exception ex) {
			throw new ControllerException(ex.getMessage());
		} 
		super.connect();
		runner.start();
	}

	public synchronized void disconnect() throws ControllerException 
	{
		// Clearing the flag first lets the receive loop exit once the close makes its pending
		// receive fail.
		super.disconnect();
		runner.stop();		
		
		if (s == null)
			return;
		
		try {
			s.close();
		} catch (Exception ex) {
			throw new ControllerException(ex.getMessage());
		} 

	}

	public synchronized void post(ControllerMessage message) throws ControllerException 
	{
		message.setPayloadType(ControllerMessage.POST);
		byte[] data = message.getMessageData();
		try {
			s.send(new DatagramPacket(data, data.length, address, port));
		} catch (IOException ex) {
			throw new ControllerException(ex.getMessage());
		}	
	}
	
	public synchronized ControllerMessage send(ControllerMessage message) throws ControllerException
	{
		ControllerMessage returnMessage = null;
		message.setPayloadType(ControllerMessage.SEND);
		byte[] data = message.getMessageData();
		// An earlier send's reply must not stand for this one's.
		synchronized(s) {
			sendMessage = null;
		}
		try {
			s.send(new DatagramPacket(data, data.length, address, port));
		} catch (IOException ex) {
			throw new ControllerException(ex.getMessage());
		}
		
		// Waits up to timeout ms for the receive thread's notify. It then returns whatever
		// sendMessage holds, which is null if no reply to this send has arrived or the wait is
		// interrupted.
		synchronized(s) {
			try {
				// send holds this controller's lock while waiting, but the receive loop locks only
				// s, so it can still deliver the reply.
				s.wait(this.timeout);
				returnMessage = sendMessage;
			} catch (InterruptedException ex) {				
			}
		}
			
		return returnMessage;
	}
	
	public void getNextMessages()
	{
		// 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short.
		byte[] receive = new byte[65507];
		DatagramPacket receivePacket = new DatagramPacket(receive, receive.length);
		
		while(isConnected())
		{
			// receive shrinks the packet length to each datagram's size, so it is reset to the
			// full buffer before every call.
			receivePacket.setLength(receive.length);
			try {
				s.receive(receivePacket);
				if (receivePacket.getLength() > 0) {		
					synchronized(s) 
					{
						ControllerMessage message = new ControllerMessage(); 
						// Parsing follows the frame's own length prefix, so stale bytes from
						// earlier datagrams left in the buffer are ignored; a malformed frame
						// throws IOException and is logged below.
						message.setMessageData(receivePacket.getData());
						System.out.println("Received size: " + receivePacket.getLength());
						System.out.println("Received: " + Utils.byteToHex(receivePacket.getData(), receivePacket.getLength()));

						if (message.getType() == ControllerMessage.POST) {
							this.notifyMessageListener(message);
						}
						else {
							sendMessage = message;
							s.notify();				
						}
					}
				}
			} catch (IOException ex) {
				// Receive timeouts also land here; the loop continues while connected.
				ex.printStackTrace();
			}
		}
	}

}
