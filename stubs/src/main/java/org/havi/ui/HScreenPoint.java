package org.havi.ui;

/**
 * Stand-in for the MHP receiver's API: a position as a fraction of the screen.
 */
public class HScreenPoint {
    public float x;
    public float y;

    public HScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
