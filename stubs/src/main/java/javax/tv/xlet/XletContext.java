package javax.tv.xlet;

/**
 * Stand-in for the MHP receiver's API: the context handed to initXlet (nothing is called on it).
 */
public interface XletContext {
}
