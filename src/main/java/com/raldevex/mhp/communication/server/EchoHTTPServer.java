/*
 * An HttpServer started in the constructor passes every request under the context to handle.
 * handle finds the caller's Session from the cookie and then does one of two things: for a GET it
 * takes one queued echo, otherwise it reads one ControllerMessage from the body and acts on its
 * type. Sessions sit in one table keyed by decimal id strings. A client must send START before
 * anything else, because any other body without a known session gets a 404.
 */
package com.raldevex.mhp.communication.server;

import com.raldevex.mhp.communication.client.ControllerMessage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serves /EchoHTTPServer/ (whatever follows is ignored). A START message opens a session and sets
 * its id in the "session" cookie, END closes it. A POST echo is queued for the session's next poll
 * (a GET) as type 0; a SEND echo comes back in the same reply as type 1. Each session counts its
 * messages.
 */
public class EchoHTTPServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8080;
    private static final String COOKIE = "session=";
    private HttpServer server;
    /**
     * Keyed by the decimal string of lastSessionId, so the first session is "1"; only an END
     * removes an entry.
     */
    private Hashtable sessions = new Hashtable();
    /**
     * Only counts up, so an id is not handed out twice while the server runs.
     */
    private int lastSessionId = 0;

    /**
     * The queue of one session's echoes and its message count.
     */
    static class Session implements PushHelper {
        private Vector queue = new Vector();
        /**
         * POST and SEND echoes of a session share this counter, so a POST then a SEND give count=1
         * then count=2.
         */
        int counter = 0;

        public synchronized void post(ControllerMessage message) {
            queue.addElement(message);
        }

        /**
         * Hands out echoes oldest first, or null when none is waiting, which handle turns into an
         * empty 200 reply.
         */
        synchronized ControllerMessage next() {
            if (queue.isEmpty())
                return null;
            ControllerMessage message = (ControllerMessage) queue.firstElement();
            queue.removeElementAt(0);
            return message;
        }
    }

    /**
     * Exits the whole JVM, so a port already in use ends a test run too instead of throwing.
     */
    public static void fail(Exception e, String msg) {
        System.err.println(msg + ": " + e);
        System.exit(1);
    }

    public EchoHTTPServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
            server.createContext("/EchoHTTPServer/", this);
            server.start();
            System.out.println("EchoServer: listening on port " + port);
        }
        catch (IOException e) {
            fail(e, "EchoServer: Exception creating server socket");
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        // Everything after "session=" is taken as the id, so a header like "session=3; x=1" gives
        // the id "3; x=1" and finds no session.
        String id = ((cookie != null) && cookie.startsWith(COOKIE)) ? cookie.substring(COOKIE.length()) : null;
        Session session = (id == null) ? null : (Session) sessions.get(id);
        // Stays empty unless a poll finds an echo or a SEND is answered; empty means the reply has
        // no body at all.
        byte[] reply = new byte[0];

        if (exchange.getRequestMethod().equals("GET")) {
            /* poll: the next queued echo, or an empty body */
            ControllerMessage next = (session == null) ? null : session.next();
            if (next != null)
                reply = next.getMessageData();
        }
        else {
            // Any method other than GET is read as a message body, and a START opens a new session
            // even if the request already carried a cookie.
            ControllerMessage message = new ControllerMessage(exchange.getRequestBody());
            if (message.getType() == ControllerMessage.START) {
                id = String.valueOf(++lastSessionId);
                sessions.put(id, new Session());
                // HttpMessage reads this header and keeps the part after "session=" as the id it
                // sends back.
                exchange.getResponseHeaders().set("Set-Cookie", COOKIE + id);
                System.out.println("EchoServer: session " + id + " started");
            }
            else if (session == null) {
                System.out.println("EchoServer: no session");
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            else if (message.getType() == ControllerMessage.END) {
                // Echoes still queued for the session are dropped along with it.
                sessions.remove(id);
                System.out.println("EchoServer: session " + id + " ended");
            }
            else {
                // The payload is decoded as UTF-16 and the echo is encoded the same way.
                String received = new String(message.getPayloadData(), "UTF-16");
                System.out.println("EchoServer: received: " + received);
                String response = received + " count=" + (++session.counter) + ".";
                System.out.println("EchoServer: sending: " + response);
                // A POST gets only an empty 200 here; its echo waits in the queue for the next
                // GET.
                if (message.getType() == ControllerMessage.POST) {
                    session.post(new ControllerMessage(response.getBytes("UTF-16"), ControllerMessage.POST));
                }
                else {
                    reply = new ControllerMessage(response.getBytes("UTF-16"), ControllerMessage.SEND).getMessageData();
                }
            }
        }

        // A length of -1 means no body is sent; the empty write and close still finish the
        // exchange.
        exchange.sendResponseHeaders(200, (reply.length == 0) ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    public static void main(String[] args) {
        new EchoHTTPServer(DEFAULT_PORT);
    }
}
