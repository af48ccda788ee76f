package javax.tv.xlet;

/**
 * Stand-in for the MHP receiver's API: the lifecycle the receiver calls on an xlet.
 */
public interface Xlet {
    public void initXlet(XletContext ctx) throws XletStateChangeException;
    public void startXlet() throws XletStateChangeException;
    public void pauseXlet();
    public void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
