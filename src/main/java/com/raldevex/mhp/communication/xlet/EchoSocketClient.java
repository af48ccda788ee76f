/*
 * Supplies a SocketController for the loopback address on port 6789, the default port of
 * EchoSocketServer.
 */
package com.raldevex.mhp.communication.xlet;

import com.raldevex.mhp.communication.client.Controller;
import com.raldevex.mhp.communication.client.SocketController;

public class EchoSocketClient extends EchoClient {
 
    private static final int DEFAULT_PORT = 6789;
    
    protected Controller createController() {
        return new SocketController("127.0.0.1", DEFAULT_PORT);
    }
}
