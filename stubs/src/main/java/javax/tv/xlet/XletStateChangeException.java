package javax.tv.xlet;

/**
 * Stand-in for the MHP receiver's API: an xlet refusing a change of its state.
 */
public class XletStateChangeException extends Exception {
}
