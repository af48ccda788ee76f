package org.havi.ui;

import java.awt.Button;
import java.awt.Component;

import org.havi.ui.event.HActionListener;

/**
 * Stand-in for the MHP receiver's API: a push button with a text label.
 */
public class HTextButton extends Button {
    public HTextButton(String label, int x, int y, int width, int height) {
        super(label);
        setBounds(x, y, width, height);
    }

    public void addHActionListener(HActionListener l) {
        addActionListener(l);
    }

    public void setMove(int keyCode, Component target) {
        addKeyListener(new FocusMove(keyCode, target));
    }
}
