package org.havi.ui;

import java.awt.Frame;
import java.awt.Graphics;

/**
 * Stand-in for the MHP receiver's API: the xlet's top-level window, laid out by hand.
 * Background mode 0 leaves the background unfilled, 1 fills it with the background colour.
 */
public class HScene extends Frame {
    private int backgroundMode = 0;

    HScene() {
        setUndecorated(true);
        setLayout(null);
        setSize(HSceneFactory.SCREEN_WIDTH, HSceneFactory.SCREEN_HEIGHT);
    }

    public void setBackgroundMode(int mode) {
        backgroundMode = mode;
        repaint();
    }

    public void paint(Graphics g) {
        if (backgroundMode == 1) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paint(g);
    }
}
