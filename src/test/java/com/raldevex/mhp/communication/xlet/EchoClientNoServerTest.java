/*
 * Starts the socket xlet without starting any echo server and expects the connection failure text
 * as the first row of its scene's list.
 */
package com.raldevex.mhp.communication.xlet;

import static org.junit.Assert.assertEquals;

import org.havi.ui.HListGroup;
import org.junit.Test;

public class EchoClientNoServerTest {

    @Test
    public void socketClientShowsItCannotConnect() throws Exception {
        EchoClient xlet = new EchoSocketClient();
        xlet.initXlet(null);
        xlet.startXlet();
        HListGroup list = EchoClientTest.list(EchoClientTest.scene());
        assertEquals("Cannot connect to server.", list.getItem(0));
        xlet.destroyXlet(true);
    }
}
