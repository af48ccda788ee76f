/*
 * Supplies an HttpController for an HTTP URL on the local host at port 8080, whose path ends with
 * the echo port 6789. Any failure is printed and gives null, which EchoClient reports on screen.
 */
package com.raldevex.mhp.communication.xlet;

import com.raldevex.mhp.communication.client.Controller;
import com.raldevex.mhp.communication.client.HttpController;

import java.net.URL;

public class EchoHTTPClient extends com.raldevex.mhp.communication.xlet.EchoClient {

    private static final int DEFAULT_PORT = 6789;

    protected Controller createController() {
        try {
            URL url = new URL("http", "localhost", 8080, "/EchoHTTPServer/" + DEFAULT_PORT);
            return new HttpController(url);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


}
