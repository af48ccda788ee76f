package org.dvb.ui;

import java.awt.Color;

/**
 * Stand-in for the MHP receiver's API: a colour with alpha.
 */
public class DVBColor extends Color {
    public DVBColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }
}
