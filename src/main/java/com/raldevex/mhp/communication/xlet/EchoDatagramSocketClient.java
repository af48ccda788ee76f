/*
 * Supplies a DatagramSocketController built from the loopback address, the client port constant
 * and 6789, the same number as EchoDatagramSocketServer's default port. A ControllerException is
 * printed and gives null, which EchoClient reports on screen.
 */
package com.raldevex.mhp.communication.xlet;

import com.raldevex.mhp.communication.client.Controller;
import com.raldevex.mhp.communication.client.ControllerException;
import com.raldevex.mhp.communication.client.DatagramSocketController;

public class EchoDatagramSocketClient extends com.raldevex.mhp.communication.xlet.EchoClient {

    private static final int DEFAULT_PORT = 6789;
    private static final int DATAGRAM_CLIENT_PORT = 6788;
    
        protected Controller createController() {
        try {
            return new DatagramSocketController(
                "127.0.0.1", DATAGRAM_CLIENT_PORT, DEFAULT_PORT);
        }
        catch (ControllerException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
}
