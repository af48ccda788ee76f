/*
 * Provides the screen and message flow of an MHP echo client xlet and leaves only the transport to
 * subclasses through createController. initXlet builds a scene with a text entry, a Send button
 * and a reply list, and wires remote-control focus between them. startXlet shows the scene and
 * connects the controller. Pressing Send posts the entry text as a UTF-16 payload, and each
 * message delivered to messageArrived is decoded and shown at the top of the list. destroyXlet
 * disposes the scene and disconnects.
 */
package com.raldevex.mhp.communication.xlet;

import com.raldevex.mhp.communication.client.Controller;
import com.raldevex.mhp.communication.client.ControllerException;
import com.raldevex.mhp.communication.client.ControllerMessage;
import com.raldevex.mhp.communication.client.MessageEvent;
import com.raldevex.mhp.communication.client.MessageListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.dvb.ui.DVBColor;
import org.havi.ui.HListElement;
import org.havi.ui.HListGroup;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;
import org.havi.ui.HScreenDimension;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HSinglelineEntry;
import org.havi.ui.HTextButton;
import org.havi.ui.event.HActionListener;

public abstract class EchoClient implements Xlet, MessageListener, HActionListener {
    private static final String SEND = "Send";
    private XletContext context;
    private HScene scene;
    private Controller controller;
    private HSinglelineEntry inputEntry;
    private HListGroup outputEntry;
    private HTextButton textButton;

    public void initXlet(XletContext xletContext) throws XletStateChangeException {
        System.out.println("initXlet(): +");
        context = xletContext;

        HSceneTemplate hst = new HSceneTemplate();
        // The scene is requested in fractions of the screen, 0.87 wide and high at an offset of
        // 0.066, which leaves a small margin on each side.
        hst.setPreference(4,
             new HScreenDimension(0.87f,  0.87f), 2);
        hst.setPreference(8,
             new HScreenPoint(0.066f, 0.066f), 2);
        scene = HSceneFactory.getInstance().getBestScene(hst);
        scene.setBackgroundMode(0);

        inputEntry = new HSinglelineEntry(
            10, 10, 400, 50, 
            1024);
        inputEntry.setTextContent("Message text", 7);
        scene.add(inputEntry);
        
        textButton = new HTextButton(SEND, 420, 10, 100, 30);
        textButton.addHActionListener(this);
        textButton.setActionCommand(SEND);
        scene.add(textButton);
        
        outputEntry = new HListGroup();
        outputEntry.setSelectionMode(false);
        outputEntry.setIconSize(new Dimension(0, 0));
        outputEntry.setLocation(10, 70);
        outputEntry.setSize(400, 400);
        scene.add(outputEntry);

        // These moves give arrow-key navigation: left and right switch between the entry and the
        // button, down from either goes to the list, and up from the list returns to the button.
        textButton.setMove(KeyEvent.VK_LEFT, inputEntry);
        inputEntry.setMove(KeyEvent.VK_RIGHT, textButton);
        textButton.setMove(KeyEvent.VK_DOWN, outputEntry);
        inputEntry.setMove(KeyEvent.VK_DOWN, outputEntry);
        outputEntry.setMove(KeyEvent.VK_UP, textButton);
        

        controller = createController();
        // A null controller is only reported in the list, and startXlet then skips connecting.
        if (controller == null) {
            outputEntry.addItem(
                new HListElement("Cannot create controller."), 0);
        }

        scene.setBackgroundMode(1);
        // DVBColor takes red, green, blue and alpha, so this is a nearly opaque dark blue.
        scene.setBackground(new DVBColor(31, 24, 107, 250));

        System.out.println("initXlet(): -");
    }

    public void startXlet() throws XletStateChangeException {
        System.out.println("startXlet(): +");
        scene.validate();
        scene.setVisible(true);

        // A resumed xlet is still connected, so it neither connects nor registers again.
        if (controller != null && !controller.isConnected()) {
            try {
                controller.connect();
                // The listener is registered only after connect() succeeds.
                controller.addMessageListener(this);
            } catch (ControllerException ex) {
                ex.printStackTrace();
                outputEntry.addItem(
                    new HListElement("Cannot connect to server."), 0);
            }
        }

        // Focus starts on the Send button, and the arrow moves set in initXlet lead from there to
        // the other components.
        textButton.requestFocus();
        System.out.println("startXlet(): -");
    }

    public void pauseXlet() {
        System.out.println("pauseXlet(): +");
        // Pausing hides the scene but leaves the controller and its listener in place.
        scene.setVisible(false);
        System.out.println("pauseXlet(): -");
    }

    public void destroyXlet(boolean unconditional) throws XletStateChangeException {
        System.out.println("destroyXlet(): + ");

        if (scene != null) {
            HSceneFactory.getInstance().dispose(scene);
            // Setting scene to null lets a repeated destroy skip disposing it again.
            scene = null;
        }

        try {
            if (controller != null) {
                controller.disconnect();
            }
        } catch (ControllerException ex) {
            ex.printStackTrace();
        }

        System.out.println("destroyXlet(): - ");
    }

    public void actionPerformed(ActionEvent event) {
        System.out.println("actionPerformed(): +");
        // Only the Send button's command is handled, matching the action command set in initXlet.
        if (event.getActionCommand().equals(SEND)) {
            /* fetch text of input entry and post it as byte[] */
            String message = inputEntry.getTextContent(128);
            System.out.println("Posting message: " + message);

            try {
                ControllerMessage msg = new ControllerMessage();
                // The payload is encoded as UTF-16, the charset the echo servers decode and reply
                // in.
                msg.setPayloadData(message.getBytes("UTF-16"));
                controller.post(msg);
            } catch (ControllerException ex) {
                ex.printStackTrace();
            } catch (java.lang.Exception ex) {
                ex.printStackTrace();
            }
        }
        System.out.println("actionPerformed(): -");
    }

    public void messageArrived(MessageEvent event) {
        System.out.println("messageArrived(): +");
        String message = null;
        try {
            message = new String(
                event.getMessage().getPayloadData(), "UTF-16");
        } 
        catch (UnsupportedEncodingException ex) {
        }
        System.out.println("Received message " + message);
        // Adding at index 0 and selecting item 0 keeps the newest reply on top and current.
        outputEntry.addItem(new HListElement(message), 0);
        outputEntry.setCurrentItem(0);
        System.out.println("messageArrived(): -");
    }

    /**
     * Subclasses return the transport to use, or null when it cannot be built, which initXlet
     * reports in the list.
     */
    protected abstract Controller createController();

}
