package org.havi.ui;

import java.awt.Component;
import java.awt.TextField;

/**
 * Stand-in for the MHP receiver's API: an editable one-line text field. It keeps one text for
 * all interaction states and does not limit its length to maxChars.
 */
public class HSinglelineEntry extends TextField {
    public HSinglelineEntry(int x, int y, int width, int height, int maxChars) {
        setBounds(x, y, width, height);
    }

    public void setTextContent(String text, int state) {
        setText(text);
    }

    public String getTextContent(int state) {
        return getText();
    }

    public void setMove(int keyCode, Component target) {
        addKeyListener(new FocusMove(keyCode, target));
    }
}
