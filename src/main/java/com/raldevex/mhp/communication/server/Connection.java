/*
 * Serves one TCP client of the echo server on its own thread. The constructor wraps the socket in
 * data streams and starts the thread. run then reads ControllerMessages in a loop and answers each
 * with its UTF-16 payload plus a running count. A POST request gets a POST reply, and any other
 * type gets a SEND reply. The loop ends on a negative message type or an IOException, after which
 * the streams and the socket are closed.
 */
package com.raldevex.mhp.communication.server;

import com.raldevex.mhp.communication.client.ControllerMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

class Connection extends Thread {

	private DataOutputStream out = null;
	private DataInputStream in = null;
	Socket client_socket = null;
	/**
	 * Per-connection reply counter; it is incremented before use, so the first reply carries
	 * count=1.
	 */
	int counter = 0;

	public Connection(Socket client_socket) {
		try {
			System.out.println("EchoServer: Connection established");
			this.client_socket = client_socket;
			out = new DataOutputStream(client_socket.getOutputStream());
			in = new DataInputStream(client_socket.getInputStream());
			// Because the thread starts here, creating a Connection is enough to serve the client;
			// if getting a stream fails, the thread is never started and the socket is closed.
			this.start();
		}
		catch (IOException ex) {
			try {
				client_socket.close();
			}
			catch (IOException ex2) {
			}
			System.err.println(
				"EchoServer: Exception while getting socket streams: " + ex);
			return;
		}
	}

	public void run() {
		try {
			while (true) {
				
				/* read a message from the data input stream and convert
				 * its payload to a string */
				ControllerMessage message = new ControllerMessage(in);
				if (message.getType() < 0) {
					System.out.println("EchoServer: client disconnected");
					break;
				}
				
				String received = new String(
					message.getPayloadData(),
					"UTF-16");
				System.out.println("EchoServer: received: " + received);
				
				
				/* build message */
				String response = received + " count=" + (++counter) + ".";
				ControllerMessage responseMessage = null;
				if (message.getType() == ControllerMessage.POST) {
					responseMessage = new ControllerMessage(
							response.getBytes("UTF-16"),
							ControllerMessage.POST);
				}
				else {
					responseMessage = new ControllerMessage(
							response.getBytes("UTF-16"),
							ControllerMessage.SEND);
				}

				/* write message */
				System.out.println("EchoServer: sending: " + response);
				out.write(responseMessage.getMessageData());
			}
		}
		catch (IOException e) {
			System.out.println("EchoServer-run() caught " + e);
		}
		
		finally
			{
			try
				{
				out.close();
				in.close();
				client_socket.close();
				}
			catch (IOException e2)
				{
				System.out.println("EchoServer-run() caught " + e2);
				}
			}
		}
	}
