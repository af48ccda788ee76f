package org.havi.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.List;

/**
 * Stand-in for the MHP receiver's API: a list of text rows. Rows have no icons and selection is
 * not modelled, so the icon size and the selection mode are not used.
 */
public class HListGroup extends List {
    public void addItem(HListElement element, int index) {
        add(element.getLabel(), index);
    }

    public void setCurrentItem(int index) {
        select(index);
    }

    public void setSelectionMode(boolean selectionMode) {
    }

    public void setIconSize(Dimension size) {
    }

    public void setMove(int keyCode, Component target) {
        addKeyListener(new FocusMove(keyCode, target));
    }
}
