package com.raldevex.mhp.communication.server;

import com.raldevex.mhp.communication.client.ControllerMessage;

/**
 * Interface for posting ControllerMessages directly to the server.
 */
public interface PushHelper {

    /**
     * implementation of the posting of messages
     * @param message the message to post
     */
    public void post(ControllerMessage message);
    
}
