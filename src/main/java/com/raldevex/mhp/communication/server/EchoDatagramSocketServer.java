/*
 * Runs a UDP echo server on one thread, which receives each datagram into a shared buffer and
 * answers it through respond on the same socket. respond decodes the datagram as a
 * ControllerMessage, appends a per-sender count to its UTF-16 payload and sends the result back to
 * the sender's address and port. A POST stays a POST, and any other type is answered as SEND.
 * Counts live in clientTable, keyed by sender address and port, for the life of the server. An
 * IOException in a single receive or reply is logged and the loop goes on.
 */
package com.raldevex.mhp.communication.server;

import com.raldevex.mhp.communication.client.ControllerMessage;
import com.raldevex.mhp.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Hashtable;

public class EchoDatagramSocketServer extends Thread {
    public static final int DEFAULT_PORT = 6789;
    private int port;
    private DatagramSocket listen_socket;
    /**
     * Maps "address:port" strings to the number of datagrams received from that sender; entries
     * are never removed.
     */
    private Hashtable clientTable = new Hashtable();
    
    /**
     * Prints the message and ends the whole JVM with status 1, so a port that cannot be bound
     * stops the program.
     */
    public static void fail(Exception e, String msg) {
        System.err.println(msg + ": " + e);
        System.exit(1);
    }
    
    public EchoDatagramSocketServer(int port) {
        this.port = port;
        try {
            listen_socket = new DatagramSocket(this.port);
            System.out.println("EchoServer: waiting on port " + port);
            this.start();
        } catch (IOException e) {
            fail(e, "EchoServer: Exception creating server socket");
        }
    }
    
    public void run() {
        /* receive buffer of the maximum UDP payload size */
		byte[] buffer = new byte[65507];
        DatagramPacket incoming = null;
        
        // A fresh packet is needed on each pass because receive shrinks the packet's length to the
        // datagram just read, which would otherwise cap the size of later datagrams.
        while(true) {
            /* create a new datagram over the receive buffer for every call */
            incoming = new DatagramPacket(buffer, buffer.length);
            try {
                /* wait for incoming data */
                listen_socket.receive(incoming);
                /* do work, echo received data */
                respond(listen_socket, incoming);
                } 
            catch (IOException e) {
                System.out.println("EchoServer-run() caught " + e);
                }
            } 
        }
    
    /** Echo each received packet by sending it back to the packet sender */
    public void respond(DatagramSocket ds, DatagramPacket dp) {
        
        String clientName = new String(
            dp.getAddress().toString() + ":" + dp.getPort());
        Integer clientData = null;
        ControllerMessage recvMessage = new ControllerMessage();
        
         
        try {
            recvMessage.setMessageData(dp.getData());

            
            /* read count for last message for client */
            clientData =(Integer) clientTable.get(clientName);
            // A sender's first datagram gets count 1 and each later one the stored count plus 1,
            // so the third datagram from one sender is answered with count=3.
            if (clientData == null) {
                clientData = new Integer(1);
            } else {
                clientData = new Integer(clientData.intValue() + 1);
            }
            clientTable.put(clientName, clientData);
            
            /* echo received message, add counter */
            String respData = new String(
                recvMessage.getPayloadData(),
                "UTF-16");
            respData = respData + " count=" + clientData + ".";
            ControllerMessage respMessage = new ControllerMessage(
                    respData.getBytes("UTF-16"), 
                    recvMessage.getType() == ControllerMessage.POST ? ControllerMessage.POST : ControllerMessage.SEND);
            byte[] respByData = respMessage.getMessageData();
            
            /* send response */
            System.out.println("EchoServer-responsd() send size: " + respByData.length);
            System.out.println("EchoServer-responsd() send: " + Utils.byteToHex(respByData));
            
            // The reply goes to the source address and port of the received datagram, so each
            // client gets its own echo.
            DatagramPacket outgoing = new DatagramPacket(
                respByData, 
                respByData.length, 
                dp.getAddress(), 
                dp.getPort());
            ds.send(outgoing);
            
        } catch (IOException e) {
            System.out.println("EchoServer-responsd() caught " + e);
        }
    }
    
    public static void main(String args[]) {
        new EchoDatagramSocketServer(DEFAULT_PORT);
    }
}
