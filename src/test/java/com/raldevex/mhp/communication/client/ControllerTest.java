/*
 * Drives each Controller transport (TCP socket, datagram and HTTP) against the echo servers
 * started once for the class. It checks that post() echoes arrive through MessageListener
 * callbacks, that send() returns its echo directly, and that the server's per-session counter
 * numbers both. Other cases use hand-written peers to check a send() that gets no answer, an HTTP
 * connect with nothing listening, and listener removal. Each datagram test gives its controller a
 * different second argument (PORT - 1, - 2, - 3).
 */
package com.raldevex.mhp.communication.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.raldevex.mhp.communication.server.EchoDatagramSocketServer;
import com.raldevex.mhp.communication.server.EchoHTTPServer;
import com.raldevex.mhp.communication.server.EchoSocketServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each transport against its echo server, on ports of the test's own.
 */
public class ControllerTest {
    /**
     * The TCP and datagram echo servers both use this number; PORT + 1 is the port of the
     * hand-written peers.
     */
    private static final int PORT = 16789;
    private static final int HTTP_PORT = 18080;

    @BeforeClass
    public static void startServers() {
        new EchoSocketServer(PORT);
        new EchoDatagramSocketServer(PORT);
        // EchoHTTPServer starts serving in its constructor; this class stops none of the servers.
        new EchoHTTPServer(HTTP_PORT);
    }

    private static ControllerMessage message(String text) throws Exception {
        ControllerMessage message = new ControllerMessage();
        // Uses the same encoding as text(), so a string comes back unchanged from an echo.
        message.setPayloadData(text.getBytes(ControllerMessage.ENCODING));
        return message;
    }

    private static String text(ControllerMessage message) throws Exception {
        return new String(message.getPayloadData(), ControllerMessage.ENCODING);
    }

    private static BlockingQueue listen(Controller controller) {
        // An unbounded queue: the listener adds without blocking, and the test thread waits on
        // poll with a timeout.
        final BlockingQueue received = new LinkedBlockingQueue();
        controller.addMessageListener(new MessageListener() {
            public void messageArrived(MessageEvent event) {
                received.add(event.getMessage());
            }
        });
        return received;
    }

    /**
     * A post's echo reaches the listener as type 0, a send's comes back as type 1; both count.
     * The tests' timeout fails a send() that never returns.
     */
    private static void postThenSend(Controller controller) throws Exception {
        BlockingQueue received = listen(controller);
        controller.connect();
        try {
            controller.post(message("hello"));
            // A post's echo comes back through the listener, not as a return value, hence the
            // wait.
            ControllerMessage echo = (ControllerMessage) received.poll(10, TimeUnit.SECONDS);
            assertEquals("hello count=1.", text(echo));
            assertEquals(ControllerMessage.POST, echo.getType());

            // count=2 shows that the server counts across both kinds of message in one connection.
            ControllerMessage reply = controller.send(message("again"));
            assertEquals("again count=2.", text(reply));
            assertEquals(ControllerMessage.SEND, reply.getType());
        } finally {
            controller.disconnect();
        }
    }

    @Test(timeout = 30000)
    public void socketPostAndSend() throws Exception {
        postThenSend(new SocketController("127.0.0.1", PORT));
    }

    @Test(timeout = 30000)
    public void datagramPostAndSend() throws Exception {
        // The third argument is the server's port, as the peer test with PORT + 1 also shows.
        postThenSend(new DatagramSocketController("127.0.0.1", PORT - 1, PORT));
    }

    @Test(timeout = 30000)
    public void httpPostAndSend() throws Exception {
        // The server's context matches by path prefix, so the trailing "6789" is ignored.
        postThenSend(new HttpController(new URL("http", "localhost", HTTP_PORT, "/EchoHTTPServer/6789")));
    }

    /**
     * The post's echo reaches the listener while send() still waits for its own reply.
     */
    private static void sendRightAfterPost(Controller controller) throws Exception {
        BlockingQueue received = listen(controller);
        controller.connect();
        try {
            controller.post(message("hello"));
            // send() must not take the pending "hello" echo as its reply: it gets count=2, and the
            // count=1 echo still reaches the listener.
            assertEquals("again count=2.", text(controller.send(message("again"))));
            assertEquals("hello count=1.", text((ControllerMessage) received.poll(10, TimeUnit.SECONDS)));
        } finally {
            controller.disconnect();
        }
    }

    @Test(timeout = 30000)
    public void socketSendRightAfterPost() throws Exception {
        sendRightAfterPost(new SocketController("127.0.0.1", PORT));
    }

    @Test(timeout = 30000)
    public void datagramSendRightAfterPost() throws Exception {
        sendRightAfterPost(new DatagramSocketController("127.0.0.1", PORT - 2, PORT));
    }

    /**
     * The peer hands the first message back as it came, a SEND, and answers no more: the second
     * send() gets null, not the first one's reply.
     */
    private static void sendWithoutReply(Controller controller) throws Exception {
        // Short enough that the unanswered second send() returns well within the test's timeout.
        controller.setTimeout(500);
        controller.connect();
        try {
            // The peer sends the request back unchanged, so the reply has no count appended.
            assertEquals("first", text(controller.send(message("first"))));
            assertNull(controller.send(message("second")));
        } finally {
            controller.disconnect();
        }
    }

    @Test(timeout = 30000)
    public void socketSendWithoutReplyGetsNull() throws Exception {
        final ServerSocket peer = new ServerSocket(PORT + 1);
        new Thread() {
            public void run() {
                try {
                    Socket socket = peer.accept();
                    // Echoes the first message's bytes as they came, then reads the second and
                    // never answers.
                    socket.getOutputStream().write(new ControllerMessage(socket.getInputStream()).getMessageData());
                    new ControllerMessage(socket.getInputStream());
                } catch (IOException ex) {
                }
            }
        }.start();
        sendWithoutReply(new SocketController("127.0.0.1", PORT + 1));
    }

    @Test(timeout = 30000)
    public void datagramSendWithoutReplyGetsNull() throws Exception {
        final DatagramSocket peer = new DatagramSocket(PORT + 1);
        new Thread() {
            public void run() {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                    peer.receive(packet);
                    // Sending the same packet returns it to the sender's address with the received
                    // length.
                    peer.send(packet);
                } catch (IOException ex) {
                }
            }
        }.start();
        sendWithoutReply(new DatagramSocketController("127.0.0.1", PORT - 3, PORT + 1));
    }

    @Test
    public void httpConnectWithoutServerFails() throws Exception {
        // Nothing listens on HTTP_PORT + 1, so connect must throw ControllerException and leave
        // the controller disconnected.
        HttpController controller = new HttpController(new URL("http", "localhost", HTTP_PORT + 1, "/EchoHTTPServer/"));
        try {
            controller.connect();
            fail("connected to no server");
        } catch (ControllerException expected) {
        }
        assertEquals(false, controller.isConnected());
    }

    @Test
    public void removedAndClearedListenersGetNothing() throws Exception {
        SocketController controller = new SocketController("127.0.0.1", PORT);
        // Listeners are called in the order they were added: one still there would get each
        // echo before the listener added after it.
        final BlockingQueue removed = new LinkedBlockingQueue();
        MessageListener listener = new MessageListener() {
            public void messageArrived(MessageEvent event) {
                removed.add(event.getMessage());
            }
        };
        controller.addMessageListener(listener);
        BlockingQueue cleared = listen(controller);
        controller.removeMessageListener(listener);
        controller.connect();
        try {
            controller.post(message("one"));
            assertEquals("one count=1.", text((ControllerMessage) cleared.poll(10, TimeUnit.SECONDS)));
            // A poll that does not wait is enough, given the call order noted above.
            assertNull(removed.poll());

            // Drops the remaining listener; the counter keeps going on the same connection, hence
            // count=2 next.
            controller.clearMessageListener();
            BlockingQueue added = listen(controller);
            controller.post(message("two"));
            assertEquals("two count=2.", text((ControllerMessage) added.poll(10, TimeUnit.SECONDS)));
            assertNull(cleared.poll());
        } finally {
            controller.disconnect();
        }
    }
}
