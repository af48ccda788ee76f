package org.havi.ui;

/**
 * Stand-in for the MHP receiver's API: one text row of an HListGroup.
 */
public class HListElement {
    private String label;

    public HListElement(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
