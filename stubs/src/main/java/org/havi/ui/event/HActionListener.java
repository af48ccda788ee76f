package org.havi.ui.event;

import java.awt.event.ActionListener;

/**
 * Stand-in for the MHP receiver's API: a listener for HTextButton actions.
 */
public interface HActionListener extends ActionListener {
}
