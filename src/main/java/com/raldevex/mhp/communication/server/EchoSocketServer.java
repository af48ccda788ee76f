/*
 * Runs a TCP echo server. The constructor binds the port and starts the thread, and run accepts
 * clients forever, handing each socket to a Connection that serves it on its own thread. Any error
 * while binding or accepting ends the process through fail.
 */
package com.raldevex.mhp.communication.server;

import java.io.IOException;
import java.net.ServerSocket;

public class EchoSocketServer extends Thread {
    public static final int DEFAULT_PORT = 6789;
    private int port;
    private ServerSocket listen_socket;
    
    public static void fail(Exception e, String msg) {
        System.err.println(msg + ": " + e);
        System.exit(1);
    }
    
    public EchoSocketServer(int port) {
        this.port = port;
        try {
            listen_socket = new ServerSocket(this.port);
            System.out.println("EchoServer: listening on port " + port);
            this.start();
        }
        catch (IOException e) {
            fail(e, "EchoServer: Exception creating server socket");
        }
    }

    public void run() {
        try {
            while (true) {
                // Connection starts itself, so the loop goes straight back to accept.
                new Connection(listen_socket.accept());
            }
        }
        catch (IOException e) {
            fail(e, "EchoServer: Exception while listening for connections");
        }
    }
    
    public static void main(String[] args) {
        new EchoSocketServer(DEFAULT_PORT);
    }
}
