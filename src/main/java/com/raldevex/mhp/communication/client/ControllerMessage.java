/*
 * Frames a controller message as one type byte, a four-byte big-endian payload length and the
 * payload bytes. getMessageData writes that frame, and read parses one from a stream or byte
 * array. Controllers stamp the type just before writing, and their receiving loops parse incoming
 * frames and route them by getType.
 */
package com.raldevex.mhp.communication.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ControllerMessage 
{
	/**
	 * Charset the HTTP controller uses to encode its connect and disconnect payload text.
	 */
	public static final String ENCODING = "UTF-16";
		
	/**
	 * Frame type codes: senders stamp POST or SEND, the HTTP controller sends START and END around
	 * a session, and a NO_DATA reply is turned into null by its send.
	 */
	public static final byte POST = 0;
	public static final byte SEND = 1;
	public static final byte START = 2;
	public static final byte END = 3;
	public static final byte NO_DATA = 4;
	
	public ControllerMessage()
	{
	}
	
	public ControllerMessage(byte[] payloadData, byte type)
	{
		this.payloadData = payloadData;
		payloadType = type;
	}
	
	public ControllerMessage(InputStream in) throws IOException
	{
		read(in);
	}
	
	public byte[] getPayloadData()
	{
		return this.payloadData;
	}
	
	public void setPayloadType(byte payloadType)
	{
		this.payloadType = payloadType;
	}
	
	public void setPayloadData(byte[] payloadData)
	{
		this.payloadData = payloadData;
	}
	
	public byte getType()
	{
		return payloadType;
	}
	
	public void setMessageData(byte[] messageData) throws IOException
	{
		read(new ByteArrayInputStream(messageData));
	}

	public byte[] getMessageData()
	{
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		try {
			dataOut.writeByte(payloadType);
			// A null payload throws NullPointerException here, which the catch below does not
			// handle; a three-byte payload gives a frame of 1 + 4 + 3 = 8 bytes.
			dataOut.writeInt(payloadData.length); 
			dataOut.write(payloadData);			
		} catch (IOException ex) {
			return null;
		}
		return byteOut.toByteArray();
	}
	
	private void read(InputStream in) throws IOException
	{
		DataInputStream dataIn = new DataInputStream(in);
		this.payloadType = dataIn.readByte();
		int size = dataIn.readInt();
		if (size < 0)
			throw new IOException("Invalid payload size: " + size);
		// Reads exactly the declared length and leaves any later bytes unread, so a buffer with
		// trailing data still parses.
		payloadData = readPayload(dataIn, size);
	}	
	
	private static byte[] readPayload(DataInputStream dataIn, int size) throws IOException
	{
		byte[] chunk = new byte[8192];
		// The buffer starts no larger than one chunk and grows only as bytes arrive, so a large
		// declared length costs memory only once its data is read; a length of 20000 is read in
		// steps of at most 8192, 8192 and 3616 bytes.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, chunk.length));
		int remaining = size;
		while (remaining > 0) {
			int n = dataIn.read(chunk, 0, Math.min(chunk.length, remaining));
			// The stream ended before the declared length was read.
			if (n < 0)
				throw new EOFException();
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}
	
	byte payloadType;
	byte[] payloadData;
}
