package org.havi.ui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Stand-in for the MHP receiver's focus traversal: the key keyCode moves the focus to target.
 */
class FocusMove extends KeyAdapter {
    private int keyCode;
    private Component target;

    FocusMove(int keyCode, Component target) {
        this.keyCode = keyCode;
        this.target = target;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == keyCode) {
            target.requestFocus();
        }
    }
}
