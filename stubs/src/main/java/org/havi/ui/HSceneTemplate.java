package org.havi.ui;

import java.util.Hashtable;

/**
 * Stand-in for the MHP receiver's API: the wished-for size (4, an HScreenDimension) and position
 * (8, an HScreenPoint) of a scene. The priority is not weighed: every preference is granted.
 */
public class HSceneTemplate {
    Hashtable preferences = new Hashtable();

    public void setPreference(int preference, Object object, int priority) {
        preferences.put(new Integer(preference), object);
    }
}
