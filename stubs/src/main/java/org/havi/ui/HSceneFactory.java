/*
 * Builds xlet scenes; unlike HAVi, which may return null, getBestScene here always returns a new
 * scene.
 */
package org.havi.ui;

/**
 * Stand-in for the MHP receiver's API: makes scenes on a 720x576 screen.
 */
public class HSceneFactory {
    static final int SCREEN_WIDTH = 720;
    static final int SCREEN_HEIGHT = 576;
    private static HSceneFactory instance = new HSceneFactory();

    public static HSceneFactory getInstance() {
        return instance;
    }

    public HScene getBestScene(HSceneTemplate template) {
        HScene scene = new HScene();
        HScreenDimension size = (HScreenDimension) template.preferences.get(new Integer(4));
        HScreenPoint place = (HScreenPoint) template.preferences.get(new Integer(8));
        if (size != null) {
            scene.setSize((int) (size.width * SCREEN_WIDTH), (int) (size.height * SCREEN_HEIGHT));
        }
        if (place != null) {
            scene.setLocation((int) (place.x * SCREEN_WIDTH), (int) (place.y * SCREEN_HEIGHT));
        }
        return scene;
    }

    public void dispose(HScene scene) {
        scene.dispose();
    }
}
