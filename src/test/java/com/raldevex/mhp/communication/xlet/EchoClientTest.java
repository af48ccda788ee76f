/*
 * Drives the three EchoClient xlets as a receiver would. It finds the scene among the AWT frames,
 * locates its entry, button and list by type, and dispatches a Send action on the button. Echo
 * servers on their default ports are started once for the class, and each reply is awaited by
 * polling the list. It also checks the pause, start and destroy visibility rules and that the
 * datagram client frees its port.
 */
package com.raldevex.mhp.communication.xlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldevex.mhp.communication.server.EchoDatagramSocketServer;
import com.raldevex.mhp.communication.server.EchoHTTPServer;
import com.raldevex.mhp.communication.server.EchoSocketServer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.DatagramSocket;
import java.net.SocketException;

import org.havi.ui.HListGroup;
import org.havi.ui.HScene;
import org.havi.ui.HSinglelineEntry;
import org.havi.ui.HTextButton;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each xlet driven as the receiver drives it, against the servers on their default ports: text
 * typed into the scene's entry, Send, and the echo on top of the scene's list.
 */
public class EchoClientTest {

    @BeforeClass
    public static void startServers() {
        new EchoSocketServer(EchoSocketServer.DEFAULT_PORT);
        new EchoDatagramSocketServer(EchoDatagramSocketServer.DEFAULT_PORT);
        new EchoHTTPServer(EchoHTTPServer.DEFAULT_PORT);
    }

    /** The shown scene. */
    static HScene scene() {
        // Disposed scenes are not displayable, so scenes of xlets destroyed in earlier tests are
        // skipped.
        Frame[] frames = Frame.getFrames();
        for (int i = frames.length - 1; i >= 0; i--) {
            if ((frames[i] instanceof HScene) && frames[i].isDisplayable()) {
                return (HScene) frames[i];
            }
        }
        throw new AssertionError("no scene");
    }

    static Component part(HScene scene, Class type) {
        Component[] parts = scene.getComponents();
        for (int i = 0; i < parts.length; i++) {
            // Takes the first direct child of the given type; nested containers are not searched.
            if (type.isInstance(parts[i])) {
                return parts[i];
            }
        }
        throw new AssertionError("no " + type.getName());
    }

    static HListGroup list(HScene scene) {
        return (HListGroup) part(scene, HListGroup.class);
    }

    /** Types the text, presses Send and waits for "<text> count=N." on top of the list. */
    private static void echo(HScene scene, String text, int count) throws InterruptedException {
        ((HSinglelineEntry) part(scene, HSinglelineEntry.class)).setText(text);
        HTextButton send = (HTextButton) part(scene, HTextButton.class);
        // dispatchEvent delivers the action to the button's listeners on this thread, as a press
        // would.
        send.dispatchEvent(new ActionEvent(send, ActionEvent.ACTION_PERFORMED, send.getActionCommand()));
        String expected = text + " count=" + count + ".";
        HListGroup list = list(scene);
        // At most 150 waits of 100 ms (about 15 s), ending early once the expected text is row 0.
        for (int i = 0; i < 150 && !(list.getItemCount() > 0 && list.getItem(0).equals(expected)); i++) {
            Thread.sleep(100);
        }
        // An empty list compares as null, so a failure shows that no echo arrived.
        assertEquals(expected, list.getItemCount() > 0 ? list.getItem(0) : null);
    }

    private static void echoTwice(EchoClient xlet) throws Exception {
        xlet.initXlet(null);
        xlet.startXlet();
        HScene scene = scene();
        // The entry starts out holding the prompt text the xlet puts in it.
        assertEquals("Message text", ((HSinglelineEntry) part(scene, HSinglelineEntry.class)).getText());
        echo(scene, "hello", 1);
        echo(scene, "again", 2);
        xlet.destroyXlet(true);
    }

    @Test
    public void socketClientEchoes() throws Exception {
        echoTwice(new EchoSocketClient());
    }

    @Test
    public void datagramClientEchoesAndReleasesItsPortOnDestroy() throws Exception {
        echoTwice(new EchoDatagramSocketClient());
        // The socket is freed once its receive thread has left the closed socket.
        for (int i = 0; ; i++) {
            try {
                // Binding 6788 succeeds only once the datagram client has released it.
                new DatagramSocket(6788).close();
                return;
            } catch (SocketException stillBound) {
                // Gives up after 21 tries, about 2 s.
                if (i == 20) {
                    throw stillBound;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void httpClientEchoes() throws Exception {
        echoTwice(new EchoHTTPClient());
    }

    @Test
    public void pauseHidesStartShowsAndDestroyDisposes() throws Exception {
        EchoClient xlet = new EchoSocketClient();
        xlet.initXlet(null);
        xlet.startXlet();
        HScene scene = scene();
        assertTrue(scene.isVisible());
        xlet.pauseXlet();
        assertFalse(scene.isVisible());
        xlet.startXlet();
        assertTrue(scene.isVisible());

        // Still connected once: one echo per Send.
        echo(scene, "hello", 1);
        echo(scene, "again", 2);
        // Exactly two rows, one per Send; a duplicated echo would add a third.
        assertEquals(2, list(scene).getItemCount());

        xlet.destroyXlet(true);
        // destroyXlet must dispose the scene, which makes it no longer displayable.
        assertFalse(scene.isDisplayable());
    }
}
